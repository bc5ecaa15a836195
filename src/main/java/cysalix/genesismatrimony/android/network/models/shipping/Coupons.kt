package cysalix.genesismatrimony.android.network.models.shipping

/**
 * A free-shipping coupon sent with the shipping request; both fields are set after construction.
 */
data class Coupons(
    var code: String = "",
    var amount: String = ""
)
