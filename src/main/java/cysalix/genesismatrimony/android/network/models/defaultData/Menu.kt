/*
 * Collects menu data: three nested custom-menu objects and two type strings default to empty
 * values, while the lists, status flags and settings default to null.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

/**
 * A Menu built with no arguments still has null primary_menu, secondary_menu, default_menu and
 * settings, so callers must null-check them. The default_menus lists hold untyped elements that
 * need casting.
 */
data class Menu (val custom_menu_blogs: CustomMenuBlogs? = CustomMenuBlogs(),
            val custom_menu_categories: CustomMenuCategories? = CustomMenuCategories(),
            val custom_menu_pages: CustomMenuPages? = CustomMenuPages(),
            val default_menus : List<Any>? = null,
            val default_secondary_menu: List<Any>? = null,
            val menu_type: String? = "",
            val secondary_menu_type: String? = "",
            val custom_pro_menus: ArrayList<CustomProMenus>? = null,
            val primary_menu_status: Int? = null,
            val secondary_menu_status: Int? = null,
            val primary_menu : List<CustomProMenus>? = null,
            val secondary_menu : List<CustomProMenus>? = null,
            val settings: NewMenuSettings? = null,
            val enable_menu: Int? = null,
            val default_menu: CustomProMenus? = null

)
