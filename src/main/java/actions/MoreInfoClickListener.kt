package actions

import android.view.View
import app.checkout.DashboardFragment
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem

/** The "more" button of a three-product dashboard section: opens the whole list of that section. */
class MoreInfoClickListener(
    private val kind: Int,
    private val fragment: DashboardFragment,
    private val item: DashboardDataItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.openSectionMore(item)
    }
}
