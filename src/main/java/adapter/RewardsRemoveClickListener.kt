package adapter

import android.view.View
import app.checkout.CartFragment
import cysalix.genesismatrimony.android.network.models.settings.SettingsData

/**
 * The cross on the cart's rewards line (kind 1): drops the redeemed points. The zero value hides
 * the rewards line and brings back the redeem card (the cart's errorMessage observer), and the
 * totals are worked out again without the points.
 */
class RewardsRemoveClickListener(val kind: Int, private val fragment: CartFragment, val settings: SettingsData?) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.binding.tvRewardsAmount.text = ""
        fragment.getCartViewModel().errorMessage.value = "0"
        fragment.updateTotals()
    }
}
