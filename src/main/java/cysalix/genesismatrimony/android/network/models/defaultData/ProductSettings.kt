package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * How products are listed and shown. The *_bool and enable_* switches are 1 for on; colours come
 * as hex and as colour objects, where the object wins when its app_data is set.
 */
data class ProductSettings(
    val enable_web_view_interface_bool: Int? = 0,
    val product_view_style: String? = null,
    val enable_wishlist_on_listing_page: Int? = 0,
    val enable_wishlist_on_detail_page: Int? = 0,
    val show_add_to_cart_on_listing_page: Int? = 0,
    val show_out_of_stock_bool: Int? = 0,
    val show_product_search_bool: Int? = 0,
    val show_filter_on_listing_page: Int? = 0,
    val show_sort_on_listing_page: Int? = 0,
    val show_related_products_bool: Int? = 0,
    val filter_related_products_by_on_detail_page: String? = null,
    val show_additional_information_bool: Int? = 0,
    val show_additional_information_as_list_on_detail_page: Int? = 0,
    val enable_discount_badge: Int? = 0,
    val show_discount_percentage_bool: Int? = 0,
    val discount_badge_bg_colour: String? = null,
    val discount_badge_bg_colour_object: ColorObject2? = null,
    val discount_badge_text_colour: String? = null,
    val discount_badge_text_colour_object: ColorObject2? = null,
    val image_ratio_on_listing_page: String? = null,
    val image_shape_on_listing_page: String? = null,
    val show_center_crop_images_on_listing_page: Int? = null,
    val image_ratio_on_detail_page: String? = null,
    val show_center_crop_images_on_detail_page: Int? = null,
    val fit_image_horizontally: Int? = 0,
    val show_images_in_gallery: Int? = null,
    val show_images_as_thumbnails_in_gallery: Int? = null
) : Serializable
