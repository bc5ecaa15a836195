package cysalix.genesismatrimony.android.network.models.asyncDashboard

/**
 * One entry of a dashboard section or product list. The same model carries WooCommerce products
 * (prices as decimal strings, stock fields, images, attributes), WordPress posts and pages
 * (title, content, excerpt, link) and banner or category tiles, so only the fields of its kind are
 * filled. Every field has a default, so a missing key keeps it instead of becoming null. id,
 * parent_id and the prices are var because a chosen variation is copied onto its product.
 * purchasable is untyped because stores send it as a boolean, a number or a string.
 */
data class Value(
    var id: Int = 0,
    var parent_id: Int? = null,
    val name: String? = null,
    val slug: String? = null,
    val type: String = "",
    val status: String? = null,
    val permalink: String? = null,
    val sku: String? = null,
    var price: String? = null,
    val regular_price: String? = null,
    val sale_price: String? = null,
    val on_sale: Boolean = false,
    val purchasable: Any? = null,
    val virtual: Boolean? = null,
    val stock_status: String? = null,
    val stock_quantity: Int? = null,
    val manage_stock: Boolean? = null,
    val backorders: String? = null,
    val low_stock_amount: Int? = null,
    val sold_individually: Boolean = false,
    val average_rating: String? = null,
    val rating_count: Int = 0,
    val description: String = "",
    val short_description: String? = null,
    val external_url: String = "",
    val button_text: String? = null,
    val images: ArrayList<Image>? = null,
    val attributes: ArrayList<Attribute>? = null,
    val categories: List<Category>? = null,
    val related_ids: List<Int>? = null,
    val variations: List<Int>? = null,
    val meta_data: List<MetaData>? = null,
    val ams_product_discount_percentage: Int = 0,
    var ams_price_to_display: String? = null,
    val ams_default_variation_id: Int? = null,
    val ams_acf: List<AmsAcf>? = null,
    val title: Title = Title(""),
    val content: Content = Content(false, ""),
    val excerpt: Excerpt = Excerpt(false, ""),
    val author: Int = 0,
    val date: String = "",
    val modified: String? = null,
    val format: String = "",
    val sticky: Boolean = false,
    val link: String? = null,
    val parent: Int? = null,
    val featuredImageSource: String? = null,
    val image_src: String? = null,
    val target_url: String? = null,
    val term_id: String? = null,
    // a product category's picture
    val image: Image? = null,
    /** WooCommerce "featured" flag of the product. */
    val featured: Boolean = false,
    /** The attribute options of the variation a variable product opens with. */
    val default_attributes: List<DefaultAttribute>? = null
)
