package cysalix.genesismatrimony.android.network.models.cart

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value

/**
 * One line of the local cart, kept as JSON in the preferences. Prices are display strings and
 * quantity is a string that callers parse. A variation is stored under its parent's id with its
 * own id in variationId; a simple product has an empty variationId.
 */
data class CartProductItem(
    var id: Int = 0,
    var variationId: String? = "",
    var name: String = "",
    var price: String = "",
    var oldPrice: String = "",
    var quantity: String = "",
    var imageUrl: String = "",
    var points: Int = 0,
    var stockStatus: String? = "",
    var inStock: Boolean = false,
    var stockStatusVisible: Boolean = false,
    var onSale: Boolean? = false,
    var ratingCount: Int? = 0,
    var averageRating: String? = "",
    var attributes: String = "",
    var selectedAttributes: ArrayList<Attribute> = ArrayList(),
    var value: Value? = null,
    var originalProduct: Value? = null
)
