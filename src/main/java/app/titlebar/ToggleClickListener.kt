package app.titlebar

import android.view.View
import app.checkout.CartFragment
import app.checkout.DashboardFragment

/** The "more" button of the dashboard's cart-products row: opens the cart. */
class ToggleClickListener(
    private val fragment: DashboardFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.showFragment(CartFragment())
    }
}
