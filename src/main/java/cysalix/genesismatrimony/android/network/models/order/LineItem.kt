/*
 * Holds one ordered product line with its ids, quantity, prices, optional metadata and image.
 */
package cysalix.genesismatrimony.android.network.models.order

import java.util.ArrayList

/**
 * Because id is declared in the body, equals, hashCode, copy and toString ignore it.
 */
data class LineItem (
        var product_id: String = "",
        var variation_id: Int = 0,
        var quantity: Int =0,
        var name:String = "",
        var total: String = "",
        var meta_data: ArrayList<MetaData>? =null,
        var price: String= "",
        var image: Images? = null,
        var parent_name: String = "",
        var isPurchased: Boolean = false,
        var iapPrice: String = "" ) {
    /** The line item's own id in the order. */
    var id: Int = 0
}
