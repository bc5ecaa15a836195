package app.refresh

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.checkout.DashboardFragment

/** Pull-to-refresh on the dashboard: hides the social icons and reloads the dashboard data. */
class RefreshListener(
    private val fragment: DashboardFragment,
    private val kind: Int
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.binding.llSocialIcons.visibility = View.GONE
        fragment.loadDashboardData()
    }
}
