package cysalix.genesismatrimony.android.network.models.shipping

import cysalix.genesismatrimony.android.network.models.order.ProductItems
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping

/**
 * Body of the applicable-shipping-method call: the free-shipping coupons, the address to ship to
 * and the cart lines, in that order.
 */
data class ShippingMethodModel(
    val coupons: ArrayList<Coupons>,
    val shipping: Shipping,
    val line_items: ArrayList<ProductItems>
)
