/*
 * Holds post display settings read from JSON with Gson. Snake-case properties match JSON keys by
 * their own names, while the camel-case image properties are bound to snake-case keys through
 * @SerializedName.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and Gson
 * keeps these defaults for keys missing from the JSON. For example, an absent show_excerpt stays 1
 * while an absent show_tags stays 0. The image properties default to null and are var, so they can
 * be reassigned after parsing.
 */
data class PostSettings(
    val show_related_posts: Int? = 0,
    val enable_post_search: Int? = 0,
    val enable_web_view_interface_bool: Int? = 1,
    val posts_view_style: String? = "",
    val show_categories: Int? = 0,
    val show_tags: Int? = 0,
    val show_author: Int? = 0,
    val show_publish_date: Int? = 0,
    val show_publish_date_for_listing: Int? = 0,
    val show_excerpt: Int? = 1,
    val related_to: String = "",
    @SerializedName("image_ratio_on_post_listing_page")
    var imageRatioOnPostListingPage: String? = null,
    @SerializedName("image_ratio_on_post_detail_page")
    var imageRatioOnPostDetailPage: String? = null,
    @SerializedName("image_shape_on_post_listing_page")
    var imageShapeOnPostListingPage: String? = null,
    @SerializedName("image_shape_on_post_detail_page")
    var imageShapeOnPostDetailPage: String? = null,
    @SerializedName("show_center_crop_images_on_post_listing_page")
    var showCenterCropImagesOnPostListingPage: Int? = null,
    @SerializedName("show_center_crop_images_on_post_detail_page")
    var showCenterCropImagesOnPostDetailPage: Int? = null,
    val show_author_on_post_listing_page: Int? = 0,
    val show_media_in_full_screen_on_post_detail_page: Int? = 0,
    val enable_share_on_post_detail_page: Int? = 0,
)
