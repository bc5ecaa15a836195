package app.productlist

import android.view.View
import app.checkout.DashboardFragment
import app.checkout.PostListFragment

/** The "more" button of the dashboard's blog banner: opens the post list. */
class CartClickHandler(
    private val fragment: DashboardFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.showFragment(PostListFragment())
    }
}
