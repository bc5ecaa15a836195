/*
 * Holds the style settings for a bottom menu and its grid view as one immutable value. These are
 * colour strings, colour objects of types ColorObject1, ColorObject2 and ButtonColorObject,
 * integer show and haptic flags, a grid column count, and text values for tile shape, icon colour
 * type, icon and menu text. Every property has a default, so an instance can be built with no
 * arguments.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

/**
 * As a data class, equality, hashCode and copy use all the properties, so copy can change one
 * setting and keep the rest. Only bottom_menu_show_text and bottom_menu_show_icon are non-null
 * Int, defaulting to 0 and 1. The other Int settings are nullable, so readers must handle null,
 * and bottom_menu_grid_view_column defaults to 2.
 */
data class  BottomMenuStyle(
    val bottom_menu_bg_colour: String? = "",
    val bottom_menu_show_text: Int = 0,
    val bottom_menu_icon_and_text_colour: String? = "",
    val bottom_menu_selected_item_colour: String? = "",
    val bottom_menu_border_colour: String? = "",
    val bottom_menu_bg_colour_object: ColorObject1? = null,
    val bottom_menu_border_colour_object: ColorObject1? = null,
    val bottom_menu_selected_icon_colour_object: ColorObject1? = null,
    val bottom_menu_icon_colour_object: ColorObject2? = null,
    val bottom_menu_selected_text_colour_object: ColorObject1? = null,
    val bottom_menu_text_colour_object: ColorObject1? = null,
    val enable_haptic_on_touch: Int? = 0,
    val bottom_menu_grid_page_bg_color_object: ButtonColorObject? = null,
    val bottom_menu_grid_view_bg_color_object: ButtonColorObject? = null,
    val bottom_menu_grid_view_icon_color_object: ButtonColorObject? = null,
    val bottom_menu_grid_view_icon_text_color_object: ButtonColorObject? = null,
    val bottom_menu_grid_view_tile_background_color_object: ButtonColorObject? = null,
    val bottom_menu_grid_view_tile_border_color_object: ButtonColorObject? = null,
    val bottom_menu_grid_view_column: Int? = 2,
    val bottom_menu_show_grid_view: Int? = 1,
    val bottom_menu_grid_view_show_icon:Int? = 1,
    val bottom_menu_grid_view_show_text:Int? = 1,

    val bottom_menu_show_icon:Int = 1,
    val bottom_menu_grid_view_tile_shape:String? = null,
    val bottom_menu_icon_colour_type_for_menu:String? = null,
    val bottom_menu_icon_for_menu:String? = null,
    val bottom_menu_text_for_menu:String? = null,


    val bottom_menu_grid_view_selected_icon_color_object:ColorObject1? = null,
    val bottom_menu_grid_view_selected_icon_text_color_object:ColorObject1? = null,
    val bottom_menu_grid_view_selected_tile_background_color_object: ColorObject1? = null,
    val bottom_menu_grid_view_selected_tile_border_color_object: ColorObject1? = null

)
