package listener

import android.view.View
import app.checkout.CartFragment
import app.checkout.RedeemRewardsFragment

/**
 * The cart's applied-rewards card (kind 3): opens the reward points screen again so the redeemed
 * points can be changed.
 */
class RedeemRewardsClickListener(private val fragment: CartFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.showFragment(RedeemRewardsFragment())
    }
}
