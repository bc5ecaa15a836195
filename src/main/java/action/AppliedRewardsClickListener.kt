package action

import android.view.View
import app.checkout.CartFragment

/**
 * The cross on the cart's applied-rewards card (kind 4): drops the redeemed points the same way as
 * the cross on the rewards line of the price details.
 */
class AppliedRewardsClickListener(private val fragment: CartFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.binding.ivRewardsCancel.performClick()
    }
}
