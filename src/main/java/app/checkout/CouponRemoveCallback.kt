package app.checkout

import app.util.Utils.formatPriceWithSettings
import android.text.Html
import android.view.View
import app.util.Utils
import cysalix.genesismatrimony.android.databinding.FragmentCartBinding
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement

/**
 * Called with a coupon and a flag. When the flag is set, removes the coupon
 * from the applied coupons, refreshes the applied-coupon list (or switches
 * back to the apply-coupon card once the list is empty), shows the new total
 * discount and recalculates the totals. Otherwise clicks the apply-coupon card.
 */
class CouponRemoveCallback(
    private val host: CartFragment
) : Function2<CouponModelElement, Boolean, Unit> {

    override fun invoke(item: CouponModelElement, autoRemove: Boolean) {
        if (autoRemove) {
            // Removal uses element equality, so a coupon not in the list leaves the list
            // unchanged.
            host.getCartViewModel().coupons.remove(item)
            if (host.getCartViewModel().coupons.size > 0) {
                // The list is still non-empty, so only the adapter needs refreshing.
                host.appliedAdapter.notifyDataSetChanged()
            } else {
                host.binding.ivCouponDiscount.performClick()
                host.binding.rvAppliedCoupons.visibility = View.GONE
                host.binding.cvApplyCoupon.visibility = View.VISIBLE
            }

            // The discount is rebuilt from the remaining coupons, so an empty list gives 0.0, e.g.
            // coupons of 5 and 2.5 give 7.5.
            var discount = 0.0
            for (amount in host.getCartViewModel().coupons) {
                // A coupon with a null amount throws NullPointerException; a non-numeric amount
                // throws NumberFormatException.
                discount += amount.amount?.toDouble()!!
            }
            host.binding.tvCouponDiscountAmount.text = Html.fromHtml(
                "-" + discount.toString().formatPriceWithSettings(host.settings,
                    Html.fromHtml(host.defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                ), Html.FROM_HTML_MODE_COMPACT
            )

            // Totals are recalculated only after the coupon list and discount text reflect the
            // removal.
            host.updateTotals()
        } else {
            host.binding.cvApplyCoupon.performClick()
        }
    }
}
