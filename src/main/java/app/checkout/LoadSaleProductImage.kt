/*
 * Asks for the in-app SKU details of a sale product by its id. When the callback reports false, a
 * coroutine on the main dispatcher runs ViewAutoClickCoroutine on the image and layout.
 */
package app.checkout

import android.widget.ImageView
import android.widget.RelativeLayout
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LoadSaleProductImage {
    fun load(fragment: DashboardFragment, value: Value, image: ImageView, layout: RelativeLayout) {
        DashboardFragment.queryInAppSkuDetails(
            fragment,
            value.id.toString(),
            SaleImageCallback(image, layout)
        )
    }

    class SaleImageCallback(
        private val image: ImageView,
        private val layout: RelativeLayout
    ) : (Any) -> Unit {
        override fun invoke(value: Any) {
            // The callback value must be a Boolean, or the cast throws.
            if (!(value as Boolean)) {
                CoroutineScope(Dispatchers.Main).launch { ViewAutoClickCoroutine(image, layout).autoClick() }
            }
        }
    }
}
