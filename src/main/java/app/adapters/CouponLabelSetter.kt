/*
 * Formats an applied coupon's label as a grey caption followed by the coupon code in green.
 */
package app.adapters

import android.text.Html
import cysalix.genesismatrimony.android.network.models.cart.CouponsAppliedProduct

class CouponLabelSetter(
    val holder: CouponAdapter.CouponViewHolder,
    val coupon: CouponsAppliedProduct.CouponProperties
) : (String) -> Unit {
    override fun invoke(s: String) {
        // The caption s is placed inside the HTML string without escaping, and a colon is added
        // after it.
        holder.codeText.setText(
            Html.fromHtml(
                ("<font color=#e4e4e4>" + s + ":</font>" + " " + "<font color=#58d16c>" + "${coupon.code}" + "</font>"), Html.FROM_HTML_MODE_COMPACT
            )
        )
    }

}
