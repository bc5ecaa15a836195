package app.checkout

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.HtmlUtils
import app.util.Utils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import kotlinx.coroutines.CoroutineScope

/**
 * First tap on a product tile's cart icon (not an in-app product): while online the product goes
 * into the cart with quantity 1 and the tile's icon gives way to the -/count/+ stepper, as
 * [IncrementQuantityClickListener] and [DecrementQuantityClickListener] then drive it.
 */
class SaleProductLoader(
    private val fragment: DashboardFragment,
    private val imageView: ImageView,
    private val textView: TextView,
    private val imageViewFirst: ImageView,
    private val imageViewSecond: ImageView,
    private val item: Value
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Utils.isNetworkConnected(fragment.requireContext())) {
            DashboardFragment.addToCart(fragment, item, 1)
            imageView.visibility = View.GONE
            textView.text = "1"
            textView.visibility = View.VISIBLE
            imageViewFirst.visibility = View.VISIBLE
            imageViewSecond.visibility = View.VISIBLE
        } else {
            HtmlUtils.resolveText(fragment.getString(R.string.network_offline), ToastMessageHandler(fragment))
        }
    }
}
