package app.pages

import android.os.Bundle
import android.text.Html
import android.view.View
import app.checkout.DashboardFragment
import app.checkout.PageListFragment
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem

/**
 * The "more" row of the dashboard's pages section: stores the section's pages as the more-pages
 * list and opens PageListFragment in that mode, titled with the section label.
 */
class PageSectionClickListener(
    private val fragment: DashboardFragment,
    private val item: DashboardDataItem,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!.saveMorePages(fragment.requireContext(), item.value ?: ArrayList())
        val pageList = PageListFragment()
        pageList.arguments = Bundle().apply {
            putBoolean("open_more_pages", true)
            putString("postTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
        }
        fragment.showFragment(pageList)
    }
}
