/*
 * Holds content-page settings in a plain data class: web view toggles, listing-page colors,
 * detail-page share and margin options, and a layout value.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

/**
 * The web view flags and margins are typed as strings, not Boolean or numeric, so readers must
 * parse them. Only the share setting is an Int, and every field is nullable.
 */
data class CMSSettings(
    val enable_web_view_interface_bool: String? = "",
    val enable_hyperlinks_on_web_view_bool: String? = "",
    val enable_form_inputs_on_web_view_bool: String? = "",
    val background_color_object_on_pages_listing_page: ColorObject1? = null,
    val text_color_object_on_pages_listing_page: ColorObject1? = null,
    val tile_background_color_object_on_pages_listing_page: ColorObject1? = null,
    val enable_share_feature_on_pages_detail_page: Int? = null,
    val section_margin_left_on_pages_detail_page: String? = "",
    val section_margin_right_on_pages_detail_page: String? = "",
    val section_margin_top_on_pages_detail_page: String? = "",
    val section_margin_bottom_on_pages_detail_page: String? = "",
    val pages_layout: String? = ""
)
