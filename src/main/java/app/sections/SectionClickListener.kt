package app.sections

import android.view.View
import app.checkout.CategoryFragment
import app.checkout.DashboardFragment
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem

/** The "more" button of the dashboard's blog-categories section: opens all blog categories. */
class SectionClickListener(
    private val kind: Int,
    private val fragment: DashboardFragment,
    private val item: DashboardDataItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.showFragment(CategoryFragment())
    }
}
