package app.productlist

/**
 * One product card of a plain (not paged) product list, e.g. the related products of the product
 * screen: what the card shows, already worked out from the product and the store's listing
 * settings.
 */
class ProductListItem {
    var id: String = ""
    var name: String? = null
    var type: String = ""
    var image: String = ""
    val images: ArrayList<String> = ArrayList()
    var featured: Boolean = false
    var variations: List<Int>? = null
    var stockQuantity: Int = -1
    var stockStatus: String = ""
    var inStock: Boolean = false
    var showOutOfStock: Int = 0
    var ratingCount: Int = 0
    var averageRating: String = ""
    var showRating: Boolean = false
    var onSale: Boolean = false
    var regularPrice: String = ""
    var salePrice: String = ""
    var formattedRegularPrice: String = ""
    var formattedSalePrice: String = ""
    var showDiscountBadge: Boolean = false
    var discountPercentage: String = ""
    var showDiscountPercentage: Int = 0
    var discountBadgeBgColor: String = ""
    var discountBadgeTextColor: String = ""
    var showAddToCart: Boolean = false
    var centerCropImages: Boolean = false
    var imageShape: String = ""
    var imageRatio: String = ""
    var webViewEnabled: Boolean = false
    var showWishlist: Boolean = false
    var inWishlist: Boolean = false
    var cartQuantity: Int = 0
}
