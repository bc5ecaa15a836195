/*
 * Collects free-shipping coupons from an emitted coupon list into a list supplied by the caller.
 */
package app.checkout

import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement
import cysalix.genesismatrimony.android.network.models.shipping.Coupons

class FreeShippingCouponObserver(private val freeCoupons: ArrayList<Coupons>) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // The value must be a list of CouponModelElement. A null free_shipping, amount or code on
        // any entry throws.
        val data = it as ArrayList<CouponModelElement>
        for (i in 0 until data.size) {
            if (data[i].free_shipping!!) {
                // Matches are appended and existing entries are kept, so the caller owns clearing
                // the list.
                freeCoupons.add(
                    Coupons().apply {
                        amount = data[i].amount!!
                        code = data[i].code!!
                    }
                )
            }
        }
    }
}
