/*
 * Holds one list screen's settings and, for product rows, one card's data, all as plain mutable
 * properties with defaults. It implements Serializable, so the stored fields can go through Java
 * serialization. The getters at the end have no fields of their own: each reads a stored property,
 * so one value shows up under several names and changes whenever that property is written. The
 * only method is markRefreshed. The flag setters in this package write isActive.
 */
package app.productlist

import java.io.Serializable
import app.model.TagItem

class ListSettings : Serializable {
    var appId: String? = null
    var siteName: String? = null
    var url: String? = null
    var themeColor: String? = null
    var isReady: Boolean = false
    var showLabels: Boolean = true
    var label: String? = null
    var imageUrl: String? = null
    var description: String? = null
    var showTitle: Boolean = true
    var showDate: Boolean = true
    var showAuthor: Boolean = true
    var name: String? = null
    var items: ArrayList<TagItem>? = null
    var selectedItems: ArrayList<TagItem>? = null
    var loading: Boolean = false
    var subtitle: String? = null

    var pageIndex: Int = 0
    var searchQuery: String = ""
    var sortOrder: String? = ""
    var filterText: String = ""

    var tag: String? = ""
    var showHeader: Boolean = false
    var category: String? = ""
    var language: String = ""
    var selectedIndices: List<Int>? = null
    var count: Int = 0

    var refreshed: Boolean = false
    var header: String = ""
    var footer: String? = ""
    var caption: String? = ""
    var footerLabel: String? = ""
    var hasError: Boolean = false
    var autoPlay: Boolean = true
    var isEnabled: Boolean = false
    /**
     * These defaults are what imageShape returns and what imageAspectRatio and imageRatio return
     * until a row sets its own values.
     */
    var cornerStyle: String? = "soft_corner"
    var aspectRatio: String? = "1:1"

    /**
     * Sets refreshed to true. No shown code sets it back to false.
     */
    fun markRefreshed() {
        this.refreshed = true
    }

    /**
     * The list reference is fixed but its contents can change, and an ArrayList of strings
     * serializes with the rest of the object.
     */
    val tags: ArrayList<String> = ArrayList()
    var isActive: Boolean = false
    var isVisible: Boolean = false
    /**
     * Starts at -1, which is below any zero-based position.
     */
    var selectedPosition: Int = -1

    var isGridMode: Boolean = false
    var columns: Int = 0
    var rows: Int = 0
    var position: Int = 0

    // A product row's card data (the product list adapter's cart button, prices, discount,
    // rating and stock); rows that do not carry them keep these defaults.
    var productType: String? = null
    var isPurchasable: Boolean = false
    var hideCartButton: Boolean = false
    /**
     * Starts at -1, and maxQuantity passes that value through unchanged.
     */
    var stockQuantity: Int = -1
    var stockStatus: String = ""
    var isInStock: Boolean = false
    var showStockStatus: Int = 0
    var isOnSale: Boolean = false
    var saleLabel: String? = null
    var discountText: String? = null
    var discountPercentage: String = ""
    var showDiscountPercentage: Int = 0
    var regularPrice: String = ""
    var salePrice: String? = null
    var regularPriceValue: String = ""
    var salePriceValue: String = ""
    var showStrikePrice: Boolean = false
    var showRating: Boolean = false
    var ratingCount: Int = 0
    var rating: String = ""

    // The same row as the base library's product cards (custompost/ProductListItem, ProductItemContent)
    // read it: id in siteName, title in appId, image in url; the cart quantity under both names.
    var quantity: Int = 0
    /**
     * Has no backing field, so reads and writes go straight to quantity and only quantity is
     * stored or serialized. For example, setting cartQuantity = 3 makes quantity 3.
     */
    var cartQuantity: Int
        get() = quantity
        set(value) { quantity = value }
    var isWishlisted: Boolean = false
    var showWishlist: Boolean = true
    var cropImage: Boolean = true
    /**
     * These aliases are worked out again on every read, so they always follow the stored property
     * behind them.
     */
    val cropSliderImages get() = cropImage
    val id get() = siteName
    val productId get() = siteName
    val title get() = appId
    /**
     * Builds a new list on each read: an empty list when url is null, otherwise a list holding
     * just url.
     */
    val images: List<String> get() = listOfNotNull(url)
    val imageList get() = images
    val imageAspectRatio get() = aspectRatio
    val imageRatio get() = aspectRatio
    val imageShape get() = cornerStyle
    val averageRating get() = rating
    val inStock get() = isInStock
    /** -1: no limit. */
    val maxQuantity get() = stockQuantity
}
