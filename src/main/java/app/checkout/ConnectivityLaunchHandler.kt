/*
 * Callback that, when given false, launches a SaleProductLoader on the main dispatcher to fill the
 * given image and text views for the dashboard item. When given true it does nothing.
 */
package app.checkout

import android.widget.ImageView
import android.widget.TextView
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConnectivityLaunchHandler(
    private val imageView: ImageView,
    private val imageViewFirst: ImageView,
    private val imageViewSecond: ImageView,
    private val textView: TextView,
    private val value: Value,
    private val fragment: DashboardFragment
) : Function1<Boolean, Unit> {

    override fun invoke(enabled: Boolean) {
        // Each false call launches a separate loader in a new scope. Repeated calls are not merged
        // into one.
        if (!enabled) {
            CoroutineScope(Dispatchers.Main).launch(
                block = SaleProductLoader(
                    fragment = fragment,
                    imageView = imageView,
                    textView = textView,
                    imageViewFirst = imageViewFirst,
                    imageViewSecond = imageViewSecond,
                    item = value
                )
            )
        }
    }
}
