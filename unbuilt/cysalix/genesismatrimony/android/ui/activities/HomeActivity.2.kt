package cysalix.genesismatrimony.android.ui.activities

import androidx.fragment.app.Fragment
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.BottomMenuItems
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import bottommenu.BottomBarConfig
import bottommenu.BottomMenuEntry
import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry
import databinding.HomeActivityBinding
import config.AppConfig
import com.obvomex.baselibrary.viewFragment.BottomMenuAdapter
import listener.BottomBarListener

class HomeActivity : BaseActivity(), BottomBarListener {
    private lateinit var mBinding: HomeActivityBinding
    private var currentFragment: Fragment? = null
    private val fragments = ArrayList<Fragment>() // Fragment List
    private val bottomMenuAdapter = BottomMenuAdapter(this)
    private var currentPage: Int? = null
    private val bottomMenuList = ArrayList<BottomMenuEntry>() // List of Bottom Menu items
    private val menuItemsByPosition = HashMap<Int, BottomMenuItems>() // HashMap of bottom Menu items with key position
    private val dashboardItems = ArrayList<Fragment>() // Fragment List for the "more" grid items when there are more than 5 items
    private var allItemsValid = true
    private var badgeBaseId = 0

    private fun setupBottomMenu(it: DefaultData) {
        // Creates the shared ApiData on first use so the !! on the next line holds.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val defaultData = ApiData.instance!!.getDefaultData(this)

        // Menu items and their style, taken from the given data.
        val menuItems = it.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
        // Null when any level of the theme path is missing. The !! further down depends on this
        // value being present.
        val menuStyle = it.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

        // Keep the active items by position; any active item without a black icon clears allItemsValid
        menuItems?.forEach { menuItem ->
            if (menuItem.status == 1) {
                menuItemsByPosition[menuItem.item_position] = menuItem
                if (!menuItem.hasBlackIcon()) {
                    allItemsValid = false
                }
            }
        }

        val bottomMenu = bottomMenuList
        val menuAdapter = bottomMenuAdapter
        var fragment: Fragment? = null
        var fragmentCount = 0
        var pageIndex = 0

        // Iteration follows HashMap order over item_position keys, not the order the items arrived
        // in, so page order depends on how the map orders those keys.
        for ((key, menuItem) in menuItemsByPosition) {
            // Status 1 marks an active item
            if (menuItem.status == 1) {
                val menuEntry = BottomMenuEntry().apply {
                    // Set after the first pass has checked every active item, so all entries share
                    // one value. allItemsValid is a field that is only ever set to false, so a
                    // false value also carries over from any earlier call.
                    icon_valid = allItemsValid
                    icon_black = menuItem.hasBlackIcon()
                    icon =
                        when (menuItem.item_icon_type) {
                            "flaticon" -> "${it.aws_url}/${it.user_id}/${it.app_id}/${it.aws_directory?.icons?.flaticon}/${menuItem.item_icon}"
                            "bold" -> "${it.aws_url}/${it.aws_directory?.icons?.bold}/${menuItem.item_icon}"
                            "light" -> "${it.aws_url}/${it.aws_directory?.icons?.light}/${menuItem.item_icon}"
                            "regular" -> "${it.aws_url}/${it.aws_directory?.icons?.regular}/${menuItem.item_icon}"
                            else -> "${it.aws_url}/${it.user_id}/${it.app_id}/icons/${menuItem.item_icon}"
                        }
                    if (menuItem.item_type == "cart") {
                        cart_item = true
                        // Records how many active items came before the cart item. A later cart
                        // item overwrites it.
                        badgeBaseId = fragmentCount
                    }
                    text = menuItem.item_name
                    default = menuItem.is_default

                }

                // With five or fewer active items, every item gets its own page. With more, the
                // first four get pages, a "more" page comes next, and the rest only appear in the
                // grid list.
                if (menuItemsByPosition.size <= 5) {
                    fragment = menuItem.createFragmentForMenuItem(true)

                    // A null fragment leaves the item out of the bar and the pager, but pageIndex
                    // still advances below.
                    fragment?.let { fragments ->
                        bottomMenu.add(menuEntry)
                        menuAdapter.addFragment(fragments, pageIndex)
                        this@HomeActivity.fragments.add(fragments)

                    }
                    if (menuItems != null) {
                        // This reads the list element at index key, which is the item's position,
                        // not necessarily the menuItem being handled. It throws if a position is
                        // beyond the list size.
                        if (menuItems[key].is_default == 1) {
                            currentPage = pageIndex
                        }
                    }
                    pageIndex++
                } else {
                    if (fragmentCount < 4) {
                        fragment = menuItem.createFragmentForMenuItem(true)

                        fragment?.let { fragments ->
                            bottomMenu.add(menuEntry)
                            menuAdapter.addFragment(fragments, pageIndex)
                            this@HomeActivity.fragments.add(fragments)

                        }
                        if (menuItems != null) {
                            if (menuItems[key].is_default == 1) {
                                currentPage = pageIndex
                            }
                        }
                        // After the fourth item the "more" tab is added
                        if (fragmentCount == 3 && menuItemsByPosition.size > 5) {
                            val moreFragment = mBinding.originalBottomBar.getMoreFragment()
                            // Without a style, no "more" entry or page is added, but pageIndex
                            // still moves on by one below.
                            if (menuStyle != null) {
                                val moreMenuEntry = BottomMenuEntry().apply {
                                    icon_valid = allItemsValid
                                    icon_black = menuStyle.bottom_menu_icon_colour_type_for_menu == "black"
                                    if (menuStyle.bottom_menu_icon_for_menu != null) {
                                        icon = "${it.aws_url}/${it.user_id}/${it.app_id}/${it.aws_directory?.icons?.flaticon}/${menuStyle.bottom_menu_icon_for_menu}"
                                    }
                                    menuStyle.bottom_menu_text_for_menu?.let { menuText ->
                                        text = menuText
                                    }
                                }
                                // pageIndex is advanced before the "more" page is added, so that
                                // page sits one slot after the fourth item. For example, the
                                // fourth item is at page 3, "more" is at page 4, and the next free
                                // index after the increment below is 5.
                                pageIndex++
                                bottomMenu.add(moreMenuEntry)
                                menuAdapter.addFragment(moreFragment, pageIndex)
                            }
                        }
                        pageIndex++
                    } else {
                        // Overflow items are built with false for the grid. pageIndex is not
                        // advanced here, so every overflow item shares the index that follows the
                        // "more" page.
                        fragment = menuItem.createFragmentForMenuItem(false)
                        fragment?.let { fragments ->
                            bottomMenu.add(menuEntry)
                            dashboardItems.add(fragments)
                            if (menuItem.is_default == 1) {
                                // A default item in the overflow also gets a full-page fragment,
                                // at that shared index, so it can open as the start page.
                                fragment = menuItem.createFragmentForMenuItem(true)
                                fragment?.let {
                                    currentPage = pageIndex
                                    menuAdapter.addFragment(it, pageIndex)
                                }
                            }

                        }
                    }
                }
                // Counts only active items, including those whose fragment came back null.
                fragmentCount++
            }
        }
        mBinding.viewPagerOriginal.setViewAdapter(menuAdapter)
        // A currentPage of -1 or null opens page 0.
        loadPageFragment((if (currentPage == -1) null else currentPage) ?: 0)
        var _primaryColor: String? = null
        var _secondaryColor: String? = null
        var _tertiaryColor: String? = null
        var _quaternaryColor: String? = null
        var _quinaryColor: String? = null
        var _opacityValue: Float? = null
        // Values read before a failure are kept, the rest stay null
        try {
            _primaryColor = AppConfig.getPrimaryColor()
            _secondaryColor = AppConfig.getSecondaryColor()
            _tertiaryColor = AppConfig.getTertiaryColor()
            _quaternaryColor = AppConfig.getQuaternaryColor()
            _quinaryColor = AppConfig.getQuinaryColor()
            _opacityValue = AppConfig.getOpacity()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val showText =
            it.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_text == 1
        val showIcon =
            it.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_icon == 1

        val colorEntryFG1 = ColorEntry().apply {
            color = _primaryColor
        }
        val colorEntryFG2 = ColorEntry().apply {
            color = _secondaryColor
        }
        val colorEntryFG3 = ColorEntry().apply {
            color = _tertiaryColor
        }
        val colorEntryFG4 = ColorEntry().apply {
            color = _quaternaryColor
        }
        val colorEntryFG5 = ColorEntry().apply {
            color = _quinaryColor
            opacity = _opacityValue
        }

        // The builder keeps its state in static fields
        BottomBarConfig.Builder.bottomMenuList = bottomMenu
        BottomBarConfig.Builder.primaryColor = colorEntryFG1
        BottomBarConfig.Builder.secondaryColor = colorEntryFG2
        BottomBarConfig.Builder.tertiaryColor = colorEntryFG3
        BottomBarConfig.Builder.quaternaryColor = colorEntryFG4
        BottomBarConfig.Builder.quinaryColor = colorEntryFG5
        BottomBarConfig.Builder.showText = showText
        BottomBarConfig.Builder.showIcon = showIcon
        // The arguments follow the constructor's parameter order, not the order in which the
        // builder fields were set above. The !! calls hold because every field was assigned just
        // before.
        val config = BottomBarConfig(
            BottomBarConfig.Builder.bottomMenuList!!,
            BottomBarConfig.Builder.secondaryColor!!,
            BottomBarConfig.Builder.primaryColor!!,
            BottomBarConfig.Builder.quaternaryColor!!,
            BottomBarConfig.Builder.tertiaryColor!!,
            BottomBarConfig.Builder.quinaryColor!!,
            BottomBarConfig.Builder.showText,
            BottomBarConfig.Builder.showIcon
        ).apply {
            // The haptic flag comes from the stored default data, not from the DefaultData passed
            // in. The grid config below does the same.
            enable_haptic = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch == 1
        }
        // Throws if the data has no bottom menu style. That happens after the pager has already
        // been set up.
        val showGridView = menuStyle!!.bottom_menu_show_grid_view == 1


        val gridViewIconTextDetails = AppConfig.getColorDetails(
            menuStyle.bottom_menu_grid_view_icon_text_color_object?.app_data
        )

        val gridViewIconColorDetails = AppConfig.getColorDetails(
            menuStyle.bottom_menu_grid_view_icon_color_object?.app_data
        )
        val gridViewTileBackgroundColorDetails = AppConfig.getColorDetails(
            menuStyle.bottom_menu_grid_view_tile_background_color_object?.app_data
        )
        val gridViewTileBorderColorDetails = AppConfig.getColorDetails(
            menuStyle.bottom_menu_grid_view_tile_border_color_object?.app_data
        )
        val gridViewBackgroundColorDetails = AppConfig.getColorDetails(
            menuStyle.bottom_menu_grid_view_bg_color_object?.app_data
        )

        // The fallback page background of #EEEEEE with opacity "1" is used only when the data has
        // no page background object.
        var gridViewBackgroundPageColorDetails = AppConfig.createColorDetails(
            "#EEEEEE",
            "1"
        )
        if (menuStyle.bottom_menu_grid_page_bg_color_object != null) {
            gridViewBackgroundPageColorDetails =
                AppConfig.getColorDetails(menuStyle.bottom_menu_grid_page_bg_color_object?.app_data)
        }

        val gridViewShowIcon = menuStyle.bottom_menu_grid_view_show_icon == 1
        val gridViewShowText = menuStyle.bottom_menu_grid_view_show_text == 1
        // Falls back to two columns when none is given.
        val gridViewColumn = menuStyle.bottom_menu_grid_view_column ?: 2
        // Tile shape code: 1 circle (also the fallback), 2 rectangular, 3 square
        val gridViewTileShape = when (menuStyle.bottom_menu_grid_view_tile_shape) {
            "square" -> 3
            "circle" -> 1
            "reactangular" -> 2
            else -> 1
        }
        val gridViewSelectedIconTextColorDetails =
            menuStyle.bottom_menu_grid_view_selected_icon_text_color_object?.app_data?.let {
                AppConfig.getSelectedColorDetails(it)
            }
        val gridViewSelectedIconColorDetails =
            menuStyle.bottom_menu_grid_view_selected_icon_color_object?.app_data?.let {
                AppConfig.getSelectedColorDetails(it)
            }
        val gridViewSelectedTileBackgroundColorDetails =
            menuStyle.bottom_menu_grid_view_selected_tile_background_color_object?.app_data?.let {
                AppConfig.getSelectedColorDetails(it)
            } ?: CartDetails()
        val gridViewSelectedTileBorderColorDetails =
            menuStyle.bottom_menu_grid_view_selected_tile_border_color_object?.app_data?.let {
                AppConfig.getSelectedColorDetails(it)
            }
        val gridMenuEntry = BottomMenuEntry().apply {
            menuStyle.bottom_menu_icon_for_menu?.let { menuIcon ->
                icon = menuIcon
            }
            menuStyle.bottom_menu_text_for_menu?.let { menuText ->
                text = menuText
            }
        }

        val gridMenuConfig: BottomBarConfig
        val customColor: CartDetails?
        try {
            // Each colour uses the first entry of its details when the list is non-empty.
            // Otherwise an empty ColorEntry is used.
            var gridViewIconText = ColorEntry()
            var gridViewIconColor = ColorEntry()
            if (gridViewIconTextDetails.colors != null && (gridViewIconTextDetails.colors?.size!! > 0)) {
                gridViewIconText =
                    gridViewIconTextDetails.colors!![0]
            }
            if (gridViewIconColorDetails.colors != null && gridViewIconColorDetails.colors?.size!! > 0) {
                gridViewIconColor = gridViewIconColorDetails.colors!![0]
            }
            var gridViewTileBorderColor = ColorEntry()
            if (gridViewTileBorderColorDetails.colors != null && gridViewTileBorderColorDetails.colors?.size!! > 0) {
                gridViewTileBorderColor = gridViewTileBorderColorDetails.colors!![0]
            }
//Selected Colors
            var gridViewSelectedIconText = ColorEntry()
            var gridViewSelectedIconColor = ColorEntry()
            if (gridViewSelectedIconTextColorDetails?.colors != null && (gridViewSelectedIconTextColorDetails.colors?.size ?: 0) > 0) {
                gridViewSelectedIconText = gridViewSelectedIconTextColorDetails.colors!![0]
            }
            if (gridViewSelectedIconColorDetails?.colors != null && (gridViewSelectedIconColorDetails.colors?.size ?: 0) > 0) {
                gridViewSelectedIconColor = gridViewSelectedIconColorDetails.colors!![0]
            }
            var gridViewSelectedTileBorderColor = ColorEntry()
            if (gridViewSelectedTileBorderColorDetails?.colors != null && (gridViewSelectedTileBorderColorDetails.colors?.size ?: 0) > 0) {
                gridViewSelectedTileBorderColor = gridViewSelectedTileBorderColorDetails.colors!![0]
            }
            // The grid builder also keeps its state in static fields, so a value left out here
            // would carry over from an earlier setup.
            BottomBarConfig.GridMenuBuilder.backgroundColor = gridViewBackgroundColorDetails
            BottomBarConfig.GridMenuBuilder.pageBackgroundColor = gridViewBackgroundPageColorDetails
            BottomBarConfig.GridMenuBuilder.iconTextColor = gridViewIconText
            BottomBarConfig.GridMenuBuilder.iconColor = gridViewIconColor
            BottomBarConfig.GridMenuBuilder.tileBackgroundColor = gridViewTileBackgroundColorDetails
            BottomBarConfig.GridMenuBuilder.tileBorderColor = gridViewTileBorderColor
            BottomBarConfig.GridMenuBuilder.showGridView = showGridView
            BottomBarConfig.GridMenuBuilder.showIcon = gridViewShowIcon
            BottomBarConfig.GridMenuBuilder.showText = gridViewShowText
            BottomBarConfig.GridMenuBuilder.columnCount = gridViewColumn
            BottomBarConfig.GridMenuBuilder.tileShape = gridViewTileShape
            BottomBarConfig.GridMenuBuilder.menuEntry = gridMenuEntry
            BottomBarConfig.GridMenuBuilder.selectedIconColor = gridViewSelectedIconColor
            BottomBarConfig.GridMenuBuilder.selectedIconTextColor = gridViewSelectedIconText
            BottomBarConfig.GridMenuBuilder.selectedTileBackgroundColor = gridViewSelectedTileBackgroundColorDetails
            BottomBarConfig.GridMenuBuilder.selectedTileBorderColor = gridViewSelectedTileBorderColor
            gridMenuConfig = BottomBarConfig.GridMenuBuilder.build().apply {
                enable_haptic = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch == 1
            }
            customColor = AppConfig.getBottomBackgroundColor()
        } catch (e: Exception) {
            e.printStackTrace()
            // If any grid colour step fails, the method returns before the bottom bar gets its
            // event listener, config or shell.
            return
        }

        try {
            mBinding.originalBottomBar
                .setBottomBarEvent(this)
                .setBottomMenuConfig(config)
                .apply {
                    // The bottom background is set only when AppConfig gives a non-null value.
                    // Otherwise the bar keeps its own background.
                    customColor?.let {
                        setBottomBackgroundColor(it)
                    }
                }
                .setMoreBottomMenuConfig(gridMenuConfig)
                .setShell()
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
    }
}
