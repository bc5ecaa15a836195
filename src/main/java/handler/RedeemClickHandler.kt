package handler

import android.view.View
import app.checkout.CartFragment
import app.checkout.RedeemRewardsFragment

/** The cart's redeem-rewards card (kind 4): opens the reward points screen. */
class RedeemClickHandler(private val fragment: CartFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.showFragment(RedeemRewardsFragment())
    }
}
