package cysalix.genesismatrimony.android.network.models.cart

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value

/**
 * A cart line while coupons are worked out: its product, quantity and line price (basePrice), and
 * the coupons that currently apply to it. discountedPrice stays 0.0 until a coupon sets it. A code
 * is held at most once; adding it again keeps the first entry.
 */
data class CouponsAppliedProduct(
    val product: Value,
    val quantity: Int,
    val basePrice: Double,
    val onSale: Boolean,
    var discountedPrice: Double = 0.0,
    val coupons: ArrayList<CouponProperties> = ArrayList()
) {

    /**
     * A coupon applied to this line. amount starts as the coupon amount and is later replaced by
     * the discount worked out for the line.
     */
    data class CouponProperties(
        val code: String,
        val type: String?,
        var amount: String,
        val message: String
    )

    fun addCoupons(code: String, type: String?, amount: String, message: String) {
        if (coupons.none { it.code == code }) {
            coupons.add(CouponProperties(code, type, amount, message))
        }
    }

    fun removeCoupons(code: String) {
        coupons.removeAll { it.code == code }
    }

    fun removeAllCoupons() {
        coupons.clear()
    }
}
