package cysalix.genesismatrimony.android.network.models.asyncDashboard

/**
 * How a dashboard section is drawn. view_type picks the layout (banner, prod_2x2, blog_1xn ...).
 * Each colour comes as a plain hex string and as a colour object; the object wins when its
 * app_data is set.
 */
data class Style(
    val view_type: String? = null,
    val section_bg_color: String? = null,
    val section_bg_color_object: SectionBgColorObject? = null,
    val section_button_color: String? = null,
    val section_button_color_object: SectionButtonColorObject? = null,
    val section_button_text_color: String? = null,
    val section_button_text_color_object: SectionButtonTextColorObject? = null,
    val section_heading_color: String? = null,
    val section_heading_color_object: SectionHeadingColorObject? = null,
    val main_banner_text: String? = null,
    val main_banner_font_name: String? = null,
    val main_banner_font_size: String = "",
    val main_banner_font_color: String? = null,
    val main_banner_font_color_object: MainBannerFontColorObject? = null,
    val main_banner_solid_color: String? = null,
    val main_banner_solid_color_object: MainBannerSolidColorObject? = null,
    val blog_categories_columns: Int = 1,
    val blog_categories_shape: String? = null,
    val blog_categories_bg_color: String? = null,
    val blog_categories_bg_color_object: BlogCategoriesBgColorObject? = null,
    val blog_categories_text_color: String? = null,
    val blog_categories_text_color_object: BlogCategoriesTextColorObject? = null,
    val product_categories_type: Int? = null,
    val product_categories_columns: Int = 1,
    val product_categories_shape: String? = null,
    val categories_text_font_color: String? = null,
    val categories_text_font_color_object: CategoriesTextFontColorObject? = null,
    val categories_text_bg_color: String? = null,
    val categories_text_bg_color_object: CategoriesTextBgColorObject? = null,
    val categories_solid_text_color: String? = null,
    val categories_solid_text_color_object: CategoriesSolidTextColorObject? = null,
    val categories_solid_bg_color: String? = null,
    val categories_solid_bg_color_object: CategoriesSolidBgColorObject? = null,
    val show_product_category_name: Int? = null
)
