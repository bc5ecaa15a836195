package app.pages

import android.view.View
import app.checkout.DashboardFragment
import app.checkout.PageListFragment
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem

/** The "more" row of the dashboard's pages section: opens the full page list. */
class PageSectionClickListener(
    private val fragment: DashboardFragment,
    private val item: DashboardDataItem,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.showFragment(PageListFragment())
    }
}
