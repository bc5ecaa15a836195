package app.listeners

import android.view.View
import app.checkout.DashboardFragment
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem

/** The "more" button of the dashboard's sale-products section: opens that section's full list. */
class SaleMoreClickListener(
    private val kind: Int,
    private val fragment: DashboardFragment,
    private val item: DashboardDataItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.openSectionMore(item)
    }
}
