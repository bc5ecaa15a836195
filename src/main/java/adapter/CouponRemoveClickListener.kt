package adapter

import android.view.View
import app.checkout.CartFragment
import cysalix.genesismatrimony.android.network.models.settings.SettingsData

/**
 * The cross on the cart's coupon-discount line (kind 1): removes every applied coupon. The zero
 * discount hides the discount line and brings back the apply-coupon card (the cart's
 * totalAmount observer), and the totals are worked out again without it.
 */
class CouponRemoveClickListener(val kind: Int, private val fragment: CartFragment, val settings: SettingsData?) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val cartViewModel = fragment.getCartViewModel()
        cartViewModel.coupons.clear()
        fragment.binding.tvCouponDiscountAmount.text = ""
        cartViewModel.totalAmount.value = 0f
        fragment.updateTotals()
    }
}
