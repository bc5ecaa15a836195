package app.listeners

import android.view.View
import app.checkout.DashboardFragment
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem

/** The "more" button of a dashboard blog section: opens the post list titled with the section label. */
class BlogMoreClickListener(
    private val kind: Int,
    private val fragment: DashboardFragment,
    private val item: DashboardDataItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.openSectionMore(item)
    }
}
