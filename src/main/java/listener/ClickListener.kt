package listener

import android.os.Bundle
import android.view.View
import app.checkout.ApplyCouponFragment
import app.checkout.CartFragment
import app.theme.CommonUtils.stripHtml
import app.util.Utils.parsePrice

/**
 * The cart's apply-coupon card (kind 3): opens the coupon screen with the cart subtotal as
 * "total_price", against which the coupons' minimum and maximum amounts are checked.
 */
class ClickListener(private val fragment: CartFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val subtotal = fragment.binding.tvSubtotalAmount.text.toString()
            .parsePrice(fragment.settings, stripHtml(fragment.defaultData.currency_symbol))
        val applyCouponFragment = ApplyCouponFragment()
        applyCouponFragment.arguments = Bundle().apply { putDouble("total_price", subtotal) }
        fragment.showFragment(applyCouponFragment)
    }
}
