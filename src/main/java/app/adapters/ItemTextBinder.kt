/*
 * Function object that writes the resolved string into the applied-coupon holder's free-shipping
 * label.
 */
package app.adapters

class ItemTextBinder(
    private val holder: AppliedCouponAdapter.AppliedCouponViewHolder
): (String)->Unit {
    override fun invoke(htmlString: String) {
            holder.freeShippingLabel.text=htmlString
    }

}
