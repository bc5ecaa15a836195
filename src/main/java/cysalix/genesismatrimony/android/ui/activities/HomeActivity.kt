/*
 * The home screen hosts the app's pages and decides which one the user sees. At creation it loads
 * the default app data, may apply a stored language, sets up push notifications, and then either
 * builds a bottom menu of pages or hosts a single start page. Three factory methods turn
 * bottom-menu items, notification payloads and custom menu entries into fragments with argument
 * bundles. Each picks the fragment class from the item type, the slug and whether an individual id
 * is set. Pages are registered in bottomMenuAdapter by page index and shown through
 * loadPageFragment; selectPage keeps the bottom bar, the loaded fragment and the view fragment's
 * page in step, while showFragment opens screens over the current page. Settings are shared
 * through the "CMS_SHARED_PREFERENCES" preferences and through static builder fields of
 * BottomBarConfig, and lifecycle, bottom-bar and network callbacks adjust the floating chat icon,
 * status bar, cart badge and offline notices.
 */
package cysalix.genesismatrimony.android.ui.activities

import com.obvomex.baselibrary.viewFragment.BottomMenuAdapter
import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.checkout.CartFragment
import app.checkout.CategoryFragment
import app.checkout.CustomChatFragment
import app.checkout.CustomPostListFragment
import app.checkout.DashboardFragment
import app.checkout.DefaultDataFragment
import app.checkout.MainMenuFragment
import app.checkout.MyOrdersFragment
import app.checkout.PageListFragment
import app.checkout.PageListFragment2
import app.checkout.PostDetailFragment
import app.checkout.PostListFragment
import app.checkout.ProductCategoryFragment
import app.checkout.ProductDetailFragment
import app.checkout.ProductListFragment
import app.checkout.ProfileFragment
import app.checkout.SearchFragment
import app.checkout.SettingsBottomSheet
import app.checkout.SettingsFragment
import app.checkout.WebViewFragment
import app.extensions.ToastUtils
import app.listeners.HomeNavigationListener
import app.logging.Logger
import app.productlist.NavigationClickListener
import app.productlist.PasswordClickListener
import app.theme.AppTheme
import app.viewmodel.NetworkStatusViewModel
import network.ConnectivityObserver
import app.theme.ThemeColors
import app.theme.ThemeUi
import app.theme2.AppConfig
import app.ui.callbacks.HomeNotificationClickListener
import app.ui.callbacks.MiuiPermissionEditorLauncher
import app.ui.callbacks.NotificationPermissionRequester
import app.util.HtmlUtils
import app.util.Utils
import com.obvomex.baselibrary.bottombar.BottomBarConfig
import com.obvomex.baselibrary.bottombar.BottomMenuEntry
import com.obvomex.chatlibrary.ChatConfig
import chat.FloatingChatValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.onesignal.OneSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.databinding.HomeActivityBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.customerLanguage.CustomerLanguageModel
import cysalix.genesismatrimony.android.network.models.defaultData.BottomMenuItems
import cysalix.genesismatrimony.android.network.models.defaultData.CustomProMenus
import cysalix.genesismatrimony.android.network.models.defaultData.DataCustomerSupportModules
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.defaultData.PostTypes
import cysalix.genesismatrimony.android.network.models.notifications.NotificationHandler
import app.extensions.isEnabled
import floatingchat.FloatingChatContent
import androidx.core.content.ContextCompat
import java.util.ArrayList
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.jvm.internal.Ref
import com.obvomex.baselibrary.bottombar.BottomBarListener
import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

class HomeActivity : BaseActivity(), BottomBarListener, app.ui.AMSProgressHandler {

    /**
     * Network status source for offline mode; onCreate hands it to a ConnectivityObserver and
     * observes networkStatus only when enable_offline_mode is 1, so in other setups nothing is
     * ever pushed to it.
     */
    val viewModel: NetworkStatusViewModel by viewModels()
    /**
     * Holds the page fragments keyed by page index. It is built with supportFragmentManager when
     * the activity object is constructed, and becomes the view fragment's adapter through
     * setViewAdapter, after which loadPageFragment reads it back as viewFragment.adapter.
     */
    val bottomMenuAdapter = BottomMenuAdapter(supportFragmentManager)
    /**
     * Page fragments in the order they were added; onMenuItemSelected indexes into it by position
     * and clearWebViewCaches walks it. With more than five menu items, the more page and the
     * overflow items are not appended, so list positions and page indexes can differ.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * Page index of the default page; -1 means none was chosen. setupBottomMenu sets it from an
     * item with is_default 1, the single-page path sets 0, and onStart turns -1 into 0 and clamps
     * values of 5 or more down to 4.
     */
    var currentPage: Int? = -1
    /**
     * Assigned in onCreate before any view work; every method that touches the bottom bar, view
     * fragment or chat views must run after that assignment or the lateinit read throws.
     */
    lateinit var mBinding: HomeActivityBinding

    var webViewFragment: WebViewFragment? = null
    /**
     * Set from outside this class; when non-null, handleNetworkAvailable and onNetworkRestored
     * call its onDefaultFragmentReady and clear it inside the callback, so each navigator is
     * notified at most once per restore.
     */
    var navigator: HomeNavigationListener? = null

    /**
     * Id of the last clicked bottom bar view, which onBottomBarClick treats as a page index; a
     * click on the same id counts as a re-tap and resets and reloads the page instead of
     * switching.
     */
    var selectedIndex = DEFAULT_INDEX

    /**
     * Read only by onBottomBarClick: a re-tap on a DashboardFragment page reloads
     * homeWebViewFragment only while this is true.
     */
    var dataLoaded = false
    /**
     * Updated by loadPageFragment and onBottomBarClick from the view fragment;
     * onRequestPermissionsResult forwards geo-permission results (code 54) to it when it is a
     * WebViewFragment.
     */
    var currentFragment: Fragment? = null
    /**
     * Loaded in onCreate from ApiData and read by almost every method; several branches
     * dereference it with !!, so they expect onCreate to have run. updateStatusBarStyle loads it
     * itself when still null.
     */
    var defaultData: DefaultData? = null

    /**
     * Bottom menu entries; the bottom bar is shown only when there is more than one.
     */
    private val bottomMenuList = ArrayList<BottomMenuEntry>() // List of Bottom Menu items

    /**
     * Active bottom menu items keyed by item_position; an item with a position already present
     * replaces the earlier one. As a HashMap it iterates in hash order, not insertion order, and
     * getMenuPosition counts that iteration order as the page position. It is never cleared, so a
     * second setupBottomMenu call adds to it.
     */
    val menuItemsByPosition = HashMap<Int, BottomMenuItems>()
    /**
     * Fragments for the items after the fourth when there are more than five active items; they
     * are built with fromBottom false and are not added to the adapter.
     */
    val dashboardItems = ArrayList<Fragment>()
    /**
     * Starts true and is cleared by setupBottomMenu as soon as any active item lacks a black
     * flaticon colour; nothing sets it back to true. Because entries are built after the scan, one
     * such item marks every entry, earlier ones included, as not valid.
     */
    var allItemsValid = true
    /**
     * Active-item count at which the cart item sat, not its page index; updateCartBadge looks up
     * the badge view with id badgeBaseId + 600. Example: a cart item handled third gives 2, so the
     * badge id is 602; with no cart item the lookup uses 599.
     */
    var badgeBaseId: Int = -1

    /**
     * Used before DefaultDataFragment is shown when the device is offline; showBottomBar reverses
     * it through updateBottomBarVisibility.
     */
    fun hideBottomBar() {
        mBinding.bottomBar.setBottomBarVisibility(View.GONE)
    }

    /**
     * Floating chat icon state: icon URL, background brush, icon colour and tint flag. onCreate
     * replaces it with a fresh value and fills it before the compose content reads it.
     */
    var bottomBarState = FloatingChatValue()

    // Snapshot of the config flag taken when the activity is created
    var isBottomMenuAllowed = Utils.isFirstLaunch

    /**
     * Only read in onBottomBarClick, when a dashboard page is re-tapped while dataLoaded is true,
     * so it has to be assigned before dataLoaded becomes true; an earlier read throws and is
     * caught by that method's try.
     */
    lateinit var homeWebViewFragment: WebViewFragment
    var savedPosition: Int? = null

    /**
     * Builds the pages and the bottom bar from the theme's bottom menu. With five or fewer active
     * items every item gets a page; with more, the first four get pages, then comes a more page,
     * and the rest become grid entries whose fragments go to dashboardItems. It then sets the
     * adapter, loads the default page, and hands colours, text and icon flags and the grid menu
     * settings to the bottom bar through BottomBarConfig's static builders.
     */
    private fun setupBottomMenu(it: DefaultData) {
        // Creates the shared ApiData holder if no other code has created it yet, so the next line
        // can read the default data.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        // This local shadows the defaultData property and is read back from ApiData rather than
        // taken from the argument; below it is used only for the two enable_haptic flags.
        val defaultData = ApiData.instance!!.getDefaultData(this)

        // Menu items and their style, taken from the given data.
        val menuItems = it.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
        // The grid configuration further down dereferences menuStyle with !!, so the method
        // requires bottom_menu_style to be present; without it the !! throws after the pages have
        // already been loaded.
        val menuStyle = it.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

        // Keep the active items by position; any active item without a black icon clears allItemsValid
        menuItems?.forEach { menuItem ->
            if (menuItem.status == 1) {
                // Keyed by item_position, so two active items with the same position leave only
                // the later one.
                menuItemsByPosition[menuItem.item_position] = menuItem
                // A single active item without a black icon is enough to clear allItemsValid for
                // the whole bar.
                if (!hasBlackIcon(menuItem)) {
                    allItemsValid = false
                }
            }
        }

        // Local aliases for the entry list and the adapter, filled in the loop below.
        val bottomMenu = bottomMenuList
        val menuAdapter = bottomMenuAdapter
        var fragment: Fragment? = null
        // Counts every active item handled, including those whose fragment comes back null; it
        // decides which items are among the first four and is the value stored in badgeBaseId.
        var fragmentCount = 0
        // Next adapter slot; it advances after each of the first items even when no fragment was
        // added, so a null fragment leaves an empty slot and later pages keep the index they would
        // have had.
        var pageIndex = 0

        // Visits items in the HashMap's iteration order, which need not match item_position order
        // or the order the server sent.
        for ((key, menuItem) in menuItemsByPosition) {
            // Status 1 marks an active item
            if (menuItem.status == 1) {
                // The entry is built for every item, but it only reaches the bar further down when
                // a fragment was created for it.
                val menuEntry = BottomMenuEntry().apply {
                    icon_valid = allItemsValid
                    icon_black = hasBlackIcon(menuItem)
                    // The icon URL is assembled from the data's base URL and the directory for the
                    // icon type. Example: type "bold", aws_url "A", bold directory "B" and
                    // item_icon "home.png" give "A/B/home.png"; an unknown type uses
                    // "A/<user_id>/<app_id>/icons/home.png".
                    icon =
                        when (menuItem.item_icon_type) {
                            "flaticon" -> "${it.aws_url}/${it.user_id}/${it.app_id}/${it.aws_directory?.icons?.flaticon}/${menuItem.item_icon}"
                            "bold" -> "${it.aws_url}/${it.aws_directory?.icons?.bold}/${menuItem.item_icon}"
                            "light" -> "${it.aws_url}/${it.aws_directory?.icons?.light}/${menuItem.item_icon}"
                            "regular" -> "${it.aws_url}/${it.aws_directory?.icons?.regular}/${menuItem.item_icon}"
                            else -> "${it.aws_url}/${it.user_id}/${it.app_id}/icons/${menuItem.item_icon}"
                        }
                    // Marks the entry so the bar can show a count badge, and records where the
                    // cart sits for updateCartBadge.
                    if (menuItem.item_type == "cart") {
                        cart_item = true
                        badgeBaseId = fragmentCount
                    }
                    text = menuItem.item_name
                    default = menuItem.is_default

                }

                // Five or fewer active items: each one becomes a page in the order visited.
                if (menuItemsByPosition.size <= 5) {
                    // Returns null only for main_menu and chat items that are disabled, in which
                    // case neither the entry nor a page is added.
                    fragment = createFragmentForMenuItem(true, menuItem)

                    // The lambda parameter shadows the fragments property, which is why the list
                    // is reached through this@HomeActivity.
                    fragment?.let { fragments ->
                        bottomMenu.add(menuEntry)
                        menuAdapter.addFragment(fragments, pageIndex)
                        this@HomeActivity.fragments.add(fragments)

                    }
                    // is_default 1 makes this slot the start page even when the fragment was null;
                    // if several items are default, the last one visited wins.
                    if (menuItems != null) {
                        // The menuItem being handled decides whether this page is the default.
                        if (menuItem.is_default == 1) {
                            currentPage = pageIndex
                        }
                    }
                    pageIndex++
                } else {
                    // More than five active items: only the first four handled get their own page
                    // here.
                    if (fragmentCount < 4) {
                        fragment = createFragmentForMenuItem(true, menuItem)

                        fragment?.let { fragments ->
                            bottomMenu.add(menuEntry)
                            menuAdapter.addFragment(fragments, pageIndex)
                            this@HomeActivity.fragments.add(fragments)

                        }
                        if (menuItems != null) {
                            if (menuItem.is_default == 1) {
                                currentPage = pageIndex
                            }
                        }
                        // After the fourth item the "more" tab is added
                        if (fragmentCount == 3 && menuItemsByPosition.size > 5) {
                            // The more page comes from the bottom bar, and it is added only when
                            // menuStyle exists; without it the overflow items get no more tab.
                            val moreFragment = mBinding.bottomBar.getMoreFragment()
                            if (menuStyle != null) {
                                val moreMenuEntry = BottomMenuEntry().apply {
                                    icon_valid = allItemsValid
                                    // The more tab uses the style's own icon colour type, not the
                                    // per-item flaticon colour.
                                    icon_black = menuStyle.bottom_menu_icon_colour_type_for_menu == "black"
                                    if (menuStyle.bottom_menu_icon_for_menu != null) {
                                        // The more tab's icon is always taken from the flaticon
                                        // directory, whatever icon type the items use.
                                        icon = "${it.aws_url}/${it.user_id}/${it.app_id}/${it.aws_directory?.icons?.flaticon}/${menuStyle.bottom_menu_icon_for_menu}"
                                    }
                                    menuStyle.bottom_menu_text_for_menu?.let { menuText ->
                                        text = menuText
                                    }
                                }
                                // Advancing before the add puts the more page right after the
                                // fourth item's slot. Example with seven items: pages 0 to 3 are
                                // the first four, the more page takes 4, and pageIndex ends at 5.
                                pageIndex++
                                bottomMenu.add(moreMenuEntry)
                                menuAdapter.addFragment(moreFragment, pageIndex)
                            }
                        }
                        // Shared by all first-four items, so without a style the next free slot is
                        // 4 instead of 5.
                        pageIndex++
                    } else {
                        // Overflow item: built with fromBottom false and kept for the grid view;
                        // its entry still goes into the bar's list, after the more tab.
                        fragment = createFragmentForMenuItem(false, menuItem)
                        fragment?.let { fragments ->
                            bottomMenu.add(menuEntry)
                            dashboardItems.add(fragments)
                            if (menuItem.is_default == 1) {
                                // A default overflow item gets a second instance with fromBottom
                                // true, placed at pageIndex, which this branch never advances. In
                                // the seven-item example it lands in slot 5, and a second default
                                // overflow item would take the same slot.
                                fragment = createFragmentForMenuItem(true, menuItem)
                                fragment?.let {
                                    currentPage = pageIndex
                                    menuAdapter.addFragment(it, pageIndex)
                                }
                            }

                        }
                    }
                }
                // Incremented for every active item, whether or not a fragment was created.
                fragmentCount++
            }
        }
        // The adapter must be attached before loadPageFragment, which reads it back from the view
        // fragment.
        mBinding.viewFragment.setViewAdapter(menuAdapter)
        // currentPage is -1 when no item was marked default, and the page at 0 is loaded instead.
        loadPageFragment((if (currentPage == -1) null else currentPage) ?: 0)
        // Bottom bar colours read from AppConfig; each stays null when its call or an earlier one
        // in the try throws.
        var _primaryColor: String? = null
        var _secondaryColor: String? = null
        var _tertiaryColor: String? = null
        var _quaternaryColor: String? = null
        var _quinaryColor: String? = null
        var _opacityValue: Float? = null
        // Values read before a failure are kept, the rest stay null
        try {
            _primaryColor = AppConfig.getBottomMenuIconColor()
            _secondaryColor = AppConfig.getBottomMenuTextColor()
            _tertiaryColor = AppConfig.getBottomMenuSelectedIconColor()
            _quaternaryColor = AppConfig.getBottomMenuSelectedTextColor()
            _quinaryColor = AppConfig.getBottomMenuBorderColor()
            _opacityValue = AppConfig.getBottomMenuBorderAlpha()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both flags are true only when the style says 1; a missing style gives false for both.
        val showText =
            it.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_text == 1
        val showIcon =
            it.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_icon == 1

        // Wraps each colour so the builder always receives a non-null ColorEntry, even when its
        // hex stayed null.
        val colorEntryFG1 = ColorEntry().apply {
            hex = _primaryColor
        }
        val colorEntryFG2 = ColorEntry().apply {
            hex = _secondaryColor
        }
        val colorEntryFG3 = ColorEntry().apply {
            hex = _tertiaryColor
        }
        val colorEntryFG4 = ColorEntry().apply {
            hex = _quaternaryColor
        }
        val colorEntryFG5 = ColorEntry().apply {
            hex = _quinaryColor
            alpha = _opacityValue
        }

        // The builder keeps its state in static fields
        BottomBarConfig.Builder.bottomMenuList = bottomMenu
        // The builder fields are static, so each call overwrites the values left by the previous
        // one.
        BottomBarConfig.Builder.primaryColor = colorEntryFG1
        BottomBarConfig.Builder.secondaryColor = colorEntryFG2
        BottomBarConfig.Builder.tertiaryColor = colorEntryFG3
        BottomBarConfig.Builder.quaternaryColor = colorEntryFG4
        BottomBarConfig.Builder.quinaryColor = colorEntryFG5
        BottomBarConfig.Builder.showText = showText
        BottomBarConfig.Builder.showIcon = showIcon
        // The constructor is given the text colour before the icon colour and the selected text
        // colour before the selected icon colour; the !! reads succeed because each field was
        // assigned just above.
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
            // Haptic feedback follows the flag from the locally read default data.
            enable_haptic = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch == 1
        }
        // The grid view of the more page is shown only when the style says 1.
        val showGridView = menuStyle!!.bottom_menu_show_grid_view == 1


        // Converts the theme's colour objects into colour detail objects whose colors list is read
        // in the try below; only the first colour of each is used.
        val gridViewIconTextDetails = AppConfig.headerToBrush(
            menuStyle.bottom_menu_grid_view_icon_text_color_object?.app_data
        )

        val gridViewIconColorDetails = AppConfig.headerToBrush(
            menuStyle.bottom_menu_grid_view_icon_color_object?.app_data
        )
        val gridViewTileBackgroundColorDetails = AppConfig.headerToBrush(
            menuStyle.bottom_menu_grid_view_tile_background_color_object?.app_data
        )
        val gridViewTileBorderColorDetails = AppConfig.headerToBrush(
            menuStyle.bottom_menu_grid_view_tile_border_color_object?.app_data
        )
        val gridViewBackgroundColorDetails = AppConfig.headerToBrush(
            menuStyle.bottom_menu_grid_view_bg_color_object?.app_data
        )

        // The page background defaults to "#EEEEEE" at alpha "1" and is replaced only when the
        // style supplies its own colour object.
        var gridViewBackgroundPageColorDetails = AppConfig.createColorBrush(
            "#EEEEEE",
            "1"
        )
        if (menuStyle.bottom_menu_grid_page_bg_color_object != null) {
            gridViewBackgroundPageColorDetails =
                AppConfig.headerToBrush(menuStyle.bottom_menu_grid_page_bg_color_object?.app_data)
        }

        val gridViewShowIcon = menuStyle.bottom_menu_grid_view_show_icon == 1
        val gridViewShowText = menuStyle.bottom_menu_grid_view_show_text == 1
        // Two columns when the style sets none.
        val gridViewColumn = menuStyle.bottom_menu_grid_view_column ?: 2
        // Tile shape code: 1 circle (also the fallback), 2 rectangular, 3 square
        val gridViewTileShape = when (menuStyle.bottom_menu_grid_view_tile_shape) {
            "square" -> 3
            "circle" -> 1
            "reactangular" -> 2
            else -> 1
        }
        // The selected-state colours stay null when their object is missing; only the selected
        // tile background falls back to an empty CartDetails.
        val gridViewSelectedIconTextColorDetails =
            menuStyle.bottom_menu_grid_view_selected_icon_text_color_object?.app_data?.let {
                AppConfig.appDataToBrush(it)
            }
        val gridViewSelectedIconColorDetails =
            menuStyle.bottom_menu_grid_view_selected_icon_color_object?.app_data?.let {
                AppConfig.appDataToBrush(it)
            }
        val gridViewSelectedTileBackgroundColorDetails =
            menuStyle.bottom_menu_grid_view_selected_tile_background_color_object?.app_data?.let {
                AppConfig.appDataToBrush(it)
            } ?: CartDetails()
        val gridViewSelectedTileBorderColorDetails =
            menuStyle.bottom_menu_grid_view_selected_tile_border_color_object?.app_data?.let {
                AppConfig.appDataToBrush(it)
            }
        // The grid's menu entry takes the raw icon name from the style, not the full URL built for
        // the more tab above.
        val gridMenuEntry = BottomMenuEntry().apply {
            menuStyle.bottom_menu_icon_for_menu?.let { menuIcon ->
                icon = menuIcon
            }
            menuStyle.bottom_menu_text_for_menu?.let { menuText ->
                text = menuText
            }
        }

        // Assigned inside the try; the catch returns, so both are set whenever the code below
        // runs.
        val gridMenuConfig: BottomBarConfig
        val customColor: CartDetails?
        try {
            // Each grid colour defaults to an empty ColorEntry and is replaced by the first colour
            // of its brush when that list is non-empty.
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
            // Selected-colour details may be null themselves, so their sizes default to 0 and the
            // empty ColorEntry is kept.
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
            // Static fields again: whatever is written here is what build() reads next.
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
            // Builds the more-page configuration from the static fields set just above, then
            // applies the same haptic flag as the main bar.
            gridMenuConfig = BottomBarConfig.GridMenuBuilder.build().apply {
                enable_haptic = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch == 1
            }
            // Bottom bar background; a null result leaves the bar's own background.
            customColor = AppConfig.getBottomMenuBgColor()
        } catch (e: Exception) {
            e.printStackTrace()
            // Stops before the bar is wired up, so pages and the default page are loaded but the
            // bar gets no listener or configuration.
            return
        }

        // Order matters: the listener and both configurations are set before setShell, and the
        // background colour is set only when one was found.
        try {
            mBinding.bottomBar
                .setBottomBarEvent(this)
                .setBottomMenuConfig(config)
                .apply {
                    customColor?.let {
                        setBottomBackgroundColor(it)
                    }
                }
                .setMoreBottomMenuConfig(gridMenuConfig)
                .setShell()
        } catch (e: Exception) {
            // Any failure in the chain is printed and the method ends, leaving the pages in place.
            try {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
    }

    /**
     * Header is on when the flag is missing or 1. Example: null gives true, 1 gives true, 0 gives
     * false.
     */
    fun isHeaderEnabled(): Boolean {
        return defaultData?.theme?.dashboard_screen?.is_enable_header == null || defaultData?.theme?.dashboard_screen?.is_enable_header == 1;
    }

    // The menu shows when it is enabled with a primary or secondary menu, or, without a primary menu,
    // when a menu type is set or customer information is enabled.
    fun shouldShowMenu(): Boolean {


        // The first test needs enable_menu 1 together with either menu status. When a primary menu
        // is configured but that test fails, the result is false. Without a primary menu, the
        // customer-information part dereferences theme and app_settings with !!, so it needs both
        // present.
        return if (defaultData?.theme?.app_settings?.menu?.enable_menu == 1 && (defaultData?.theme?.app_settings?.menu?.primary_menu_status == 1
                    || defaultData?.theme?.app_settings?.menu?.secondary_menu_status == 1)
        )
            true
        else {
            if (defaultData?.theme?.app_settings?.menu?.primary_menu == null)
                return defaultData?.theme?.app_settings?.menu?.menu_type?.isEmpty() == false
                        ||
                        defaultData!!.theme!!.app_settings!!.customer_information?.enable_customer_information_bool == 1

            else
                false
        }
    }

    /**
     * True only for a dashboard that is one web view, or a home header followed by one web view.
     * Example: [home_header, web_view] gives true; [web_view, banner] or three items give false.
     */
    fun isWebViewLayout(dashboardItems: List<DashboardDataItem>): Boolean = (dashboardItems.size == 1
            && dashboardItems[0].style.view_type == "web_view") || (dashboardItems.size == 2
            && dashboardItems[0].style.view_type == "home_header"
            && dashboardItems[1].style.view_type == "web_view");

    /**
     * BACK removes the given fragment from the view fragment; MENU selects the main menu page when
     * it is among the first four bottom items, and otherwise opens a new MainMenuFragment over the
     * current page.
     */
    fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        try {
            if (leftButton == AMSTitleBar.LeftButton.BACK) {
                this.attachFragment(fragment)
            } else if (leftButton == AMSTitleBar.LeftButton.MENU) {

                // With no menu to compare against, getMenuPosition returns the first main_menu
                // item among the first four, or -1.
                val index = getMenuPosition("main_menu", null);

                if (index == -1) {
                    this.showFragment(MainMenuFragment(), false)
                } else {
                    selectPage(index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Maps a bottom menu item to a fragment by item_type, slug, service and the individual id.
     * Only the main_menu and chat branches can return null, when the feature is disabled. Branches
     * that throw inside their own try leave the plain Fragment, which is returned with the bundle.
     */
    fun createFragmentForMenuItem(fromBottom: Boolean, items: BottomMenuItems): Fragment? {
        // Placeholder kept for branches that assign nothing, such as chat when the theme or its
        // add-ons are missing.
        var fragment: Fragment = Fragment()
        val bundle = Bundle()
        // Every fragment gets fromBottom and postTitle, whatever its type.
        bundle.putBoolean("fromBottom", fromBottom)
        val title: String? = items.item_name
        bundle.putString("postTitle", title)
        // An empty id becomes null, so the isNullOrEmpty checks below pick list screens for items
        // without an id and detail screens for items with one.
        val pageId: String? =
            if (items.invidual_selected_item_id.isNotEmpty()) items.invidual_selected_item_id else null
        val msg = "itemType = ${items.item_type}, slug = ${items.slug}, rest base = ${items.rest_base}, individual_id = $pageId, post type = ${items.post_type}"
        Logger.log(HomeActivity::class.java.name, msg)

        when (items.item_type) {
            "profile" -> fragment = ProfileFragment()

            "search" -> fragment = when (items.slug) {
                "page" -> {
                    // The apply blocks write to the shared bundle, not to the new fragment; the
                    // bundle is attached once at the end of the method.
                    SearchFragment().apply {
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_page", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base", items.rest_base)
                    }
                }

                "post" -> {
                    SearchFragment().apply {
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_post", true)
                    }
                }

                "product" -> {
                    // When service is 4, product search uses the custom-search flags with
                    // rest_base; otherwise it uses the product-search flag.
                    if (defaultData?.service == 4) {
                        SearchFragment().apply {
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", items.rest_base)
                        }
                    } else {
                        SearchFragment().apply {
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_product", true)
                        }
                    }
                }

                else -> {
                    SearchFragment().apply {
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base", items.rest_base)
                    }
                }
            }


            "post_type" -> fragment = when (items.slug) {
                "page" -> {
                    // Without an id the page list opens; with one, the cms setting chooses a web
                    // view or the page detail.
                    if (pageId.isNullOrEmpty()) {
                        PageListFragment()
                    } else {
                        // The cms flag is converted with toInt before the check, and the !! below
                        // requires it to be present whenever an individual page is configured.
                        val is_web_view_interface_bool =
                            defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool
                                ?.let { ToastUtils.isEnabled(it.toInt()) }
                        if (is_web_view_interface_bool!!) {

                            WebViewFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", items.web_view_url)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                                bundle.putString("pageId", pageId)
                                bundle.putString("pageTitle", items.item_title)
                            }

                        } else {
                            PostDetailFragment().apply {
                                bundle.putString("pageId", pageId)
                            }
                        }
                    }
                }

                "post" -> {
                    if (pageId.isNullOrEmpty()) {
                        PostListFragment().apply {
                            bundle.putBoolean("allPost", true)
                        }
                    } else {
                        // Individual posts follow the post setting, which must be present because
                        // of the !! below.
                        val is_web_view_interface_bool =
                            defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool
                                ?.let { ToastUtils.isEnabled(it) }
                        if (is_web_view_interface_bool!!) {
                            WebViewFragment().apply {
                                bundle.putString("url", items.web_view_url)
                            }
                        } else {
                            PostDetailFragment().apply {
                                bundle.putString("postId", pageId)
                                bundle.putBoolean("fromPost", true)
                            }
                        }
                    }
                }

                "product" -> {
                    // With service 4, product list items load custom posts from the custom-posts
                    // URL plus the slug. Example: base "B" and slug "product" give "B/product".
                    if (defaultData?.service == 4) {
                        if (pageId.isNullOrEmpty()) {
                            CustomPostListFragment().apply {
                                bundle.putString("slug", items.slug)
                                bundle.putString(
                                    "url",
                                    "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${items.slug}"
                                )
                            }
                        } else {
                            WebViewFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", items.web_view_url)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                            }
                        }
                    } else if (pageId.isNullOrEmpty()) {
                        // Product list without a category: the category and category_title
                        // parameters stay empty, and the sort order comes from the settings.
                        ProductListFragment().apply {
                            // The first value of the default sort pair is stored as order_by and
                            // the second as order.
                            var order = Utils.getDefaultSortOrder(ApiData.getInstance().getSettingsData(this@HomeActivity))
                            bundle.putString("order_by", order.first)
                            bundle.putString("order", order.second)
                            bundle.putString("productListTitle", title ?: "")
                            bundle.putString(
                                "product_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=&category_title="
                            )
                            bundle.putString(
                                "filter_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                            )
                        }
                    } else {
                        val is_web_view_interface_bool =
                            defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
                                ?.let { ToastUtils.isEnabled(it) }
                        if (is_web_view_interface_bool!!) {
                            WebViewFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                            }
                        } else {
                            ProductDetailFragment().apply {
                                // The id must parse as an Int; a non-numeric id throws
                                // NumberFormatException here, and no catch surrounds it.
                                bundle.putInt("product_id", pageId.toString().toInt())
                            }
                        }
                    }
                }

                else -> {
                    // Any other post type lists custom posts from the custom-posts URL plus
                    // rest_base. Example: base "B" and rest_base "books" give "B/books".
                    if (pageId.isNullOrEmpty()) {
                        CustomPostListFragment().apply {
                            bundle.putString("slug", items.slug)
                            bundle.putString("rest_base", items.rest_base)
                            bundle.putString(
                                "url", "${
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                                }/${items.rest_base}"
                            )
                        }
                    } else {

                        val is_web_view_interface_bool =
                            defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool
                                ?.let { ToastUtils.isEnabled(it) }
                        if (is_web_view_interface_bool!!) {
                            WebViewFragment().apply {
                                bundle.putString("url", items.web_view_url)
                            }
                        } else if (items.slug == "attachment") {
                            WebViewFragment().apply {
                                bundle.putString("url", items.web_view_url)
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                            }

                        } else {
                            PostDetailFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                            }
                        }
                    }

                }
            }

            "post_categories" -> fragment = CategoryFragment().apply {
                // Plain post categories, read without the custom API.
                bundle.putBoolean("custom_api", false)
                bundle.putString("postTitle", items.item_name)
            }

            "cart" -> fragment = CartFragment()
            "settings" -> fragment = SettingsFragment()
            "blog_list" -> fragment = if (pageId.isNullOrEmpty()) {
                // Blog list items show all posts without an id, or the post with that id.
                PostListFragment()
            } else {
                PostDetailFragment().apply {
                    bundle.putString("postId", pageId)
                    bundle.putBoolean("fromPost", true)
                }
            }

            "pages" -> fragment = PageListFragment().apply {
                bundle.putString("postTitle", items.item_name)
            }

            "page_list" -> fragment = if (pageId.isNullOrEmpty()) {
                PageListFragment()
            } else {
                PostDetailFragment().apply {
                    bundle.putString("pageId", pageId)
                }
            }

            "post_search" -> fragment = SearchFragment().apply {
                bundle.putBoolean("fromSearch", true)
                bundle.putBoolean("search_post", true)
            }


            "home" -> {
                // The home item opens a web view only for a web-view layout whose last enabled
                // item has values; every other case falls back to DashboardFragment.
                val list = ApiData.getDashboardData(this)
                fragment = if (ToastUtils.hasItems(list)) {
                    val enabledList = list!!.filter { it.enable == 1 }
                    if (enabledList.isNotEmpty() && isWebViewLayout(enabledList)) {
                        // In a web-view layout the web view is always the last enabled item, with
                        // or without a header in front.
                        val item = enabledList[enabledList.size - 1]
                        if (item.style.view_type == "web_view" && !item.value.isNullOrEmpty()) {
                            WebViewFragment().apply {
                                bundle.putString("url", item.value[0].target_url)
                                bundle.putBoolean("fromBottom", true)
                                // Both header flags take the same value, so a shown home header
                                // always goes with a disabled web view header.
                                if (isHeaderEnabled()) {
                                    bundle.putBoolean("show_home_header", true)
                                    bundle.putBoolean("disable_webview_header", true)
                                } else {
                                    bundle.putBoolean("show_home_header", false)
                                    bundle.putBoolean("disable_webview_header", false)

                                }
                                bundle.putBoolean("fromBottom", true)
                            }
                        } else DashboardFragment()
                    } else DashboardFragment()
                } else DashboardFragment()
            }

            "web_view" -> fragment = WebViewFragment().apply {
                bundle.putString("url", items.web_view_url)
            }

            "main_menu" -> {
                try {
                    // The main menu is offered when menu_type is non-empty or customer information
                    // is enabled, and otherwise no page is created.
                    if (defaultData?.theme != null && defaultData!!.theme!!.app_settings?.menu != null) {
                        val isMenuEnabled =
                            defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty()!!

                        val isCustomerInfoEnabled =
                            defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1

                        if (isMenuEnabled || isCustomerInfoEnabled) {
                            fragment = MainMenuFragment()
                        } else {
                            return null
                        }
                    } else {
                        return null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "chat" ->
                try {
                    if (defaultData?.theme != null && defaultData?.theme?.subscription_add_ons != null) {
                        val status =
                            defaultData?.theme?.subscription_add_ons?.customer_support_modules?.status
                        val networklist =
                            defaultData?.theme?.subscription_add_ons?.customer_support_modules
                        // Chat needs the module status 1 and at least one entry whose
                        // module_status is 1.
                        if (status == 1 && networklist != null && networklist.data != null && networklist.data.size > 0) {
                            var isEnable = false
                            val list: ArrayList<DataCustomerSupportModules> = networklist.data
                            for (i in list.indices) {
                                val enableData = list[i]
                                if (enableData.module_status == 1) {
                                    isEnable = true
                                }
                            }
                            if (!isEnable) {
                                return null
                            }
                            // This inner bundle goes to the placeholder replaced on the next line;
                            // CustomChatFragment receives the outer bundle at the end, which
                            // already holds fromBottom.
                            val bundle = Bundle()
                            bundle.putBoolean("fromBottom", true)
                            fragment.setArguments(bundle)
                            fragment = CustomChatFragment()
                        } else {
                            return null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            "orders" -> fragment = MyOrdersFragment()
            "taxonomy" -> {
                // Category taxonomy: post categories use the standard list or post list, other
                // post types use custom lists.
                if (items.slug == "category") {
                    // Post categories
                    if (items.post_type == "posts") {
                        if (pageId.isNullOrEmpty()) {
                            fragment = PageListFragment2().apply {
                                bundle.putBoolean("custom_api", false)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("slug", items.slug)
                            }
                        } else {
                            fragment = PostListFragment().apply {
                                bundle.putString("categories", pageId)
                                bundle.putString("category_title", items.item_title)
                                bundle.putBoolean("allPost", true)
                                bundle.putString("rest_base", items.rest_base)
                            }
                        }

                    } else {

                        if (pageId.isNullOrEmpty()) {
                            fragment = PageListFragment2().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("item_type", items.item_type)
                                bundle.putString("slug", items.slug)
                            }
                        } else {
                            fragment = CustomPostListFragment().apply {
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("id", pageId)
                                bundle.putString("category_title", items.item_title)
                                bundle.putString("slug", items.slug)
                                bundle.putString(
                                    "url",
                                    "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${items.post_type}?${items.rest_base}=${pageId}"
                                )
                            }
                        }
                    }

                } else if (items.slug == "product_cat") {
                    // Product categories: with service 4 they use custom screens, otherwise the
                    // product category and product list screens.
                    if (defaultData?.service == 4) {
                        if (pageId.isNullOrEmpty()) {
                            fragment = CategoryFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("slug", items.slug)
                                bundle.putString("title", items.item_title)
                            }
                        } else {
                            fragment = CustomPostListFragment().apply {
                                bundle.putString("slug", items.slug)
                                bundle.putString(
                                    "url",
                                    "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${items.post_type}?${items.rest_base}=${pageId}&taxonomy_title=${items.item_title}"
                                )
                            }
                        }
                    } else if (pageId.isNullOrEmpty()) {
                        fragment = ProductCategoryFragment().apply {
                            bundle.putString(
                                "category_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl}?category="
                            )
                            bundle.putString("category_title", items.item_name)
                        }
                    } else {
                        fragment = ProductListFragment().apply {
                            var order = Utils.getDefaultSortOrder(ApiData.getInstance().getSettingsData(this@HomeActivity))
                            bundle.putString("order_by", order.first)
                            bundle.putString("order", order.second)
                            bundle.putString("productListTitle", items.item_name ?: "")
                            bundle.putString(
                                "product_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${items.invidual_selected_item_id}&category_title=${items.item_name ?: ""}"
                            )
                            bundle.putString(
                                "filter_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                            )
                        }
                    }

                } else {

                    // Any other taxonomy: without an id a taxonomy term list, product tags a
                    // product list without a category filter, anything else a custom post list
                    // filtered by the term.
                    if (pageId.isNullOrEmpty()) {
                        fragment = PageListFragment2().apply {
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", items.rest_base)
                            bundle.putString("post_type", items.post_type)
                            bundle.putString("item_type", items.item_type)
                            bundle.putString("slug", items.slug)
                        }
                    } else if (items.slug == "product_tag") {

                        fragment = ProductListFragment().apply {
                            var order = Utils.getDefaultSortOrder(ApiData.getInstance().getSettingsData(this@HomeActivity))
                            bundle.putString("order_by", order.first)
                            bundle.putString("order", order.second)
                            bundle.putString("productListTitle", title ?: "")
                            bundle.putString(
                                "product_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=&category_title=${title ?: ""}"
                            )
                            bundle.putString(
                                "filter_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                            )
                        }
                    } else {
                        fragment = CustomPostListFragment().apply {
                            bundle.putString("slug", items.slug)
                            bundle.putString("id", pageId)
                            bundle.putString("post_type", items.post_type)
                            bundle.putString("category_title", items.item_title)
                            bundle.putString(
                                "url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${items.post_type}?${items.rest_base}=${pageId}"
                            )
                        }
                    }
                }
            }

            else -> fragment = WebViewFragment().apply {
                bundle.putString("url", items.web_view_url)
            }
        }

        // Attached here, so every key put by the branches above reaches the fragment, apart from
        // the chat branch's inner bundle.
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Shows the page stored at position. It hides both the fragment manager's primary navigation
     * fragment and the adapter's current fragment, adds the target under the tag of its position
     * when it is not in the manager yet, shows it, and commits. A position with no fragment
     * changes nothing but the view's position and currentFragment.
     */
    fun loadPageFragment(position: Int) {
        Logger.log("ViewPager position ", position.toString())
        val viewPager: AMSViewFragment = mBinding.viewFragment
        val adapter = viewPager.adapter
        if (adapter != null) {
            // The adapter carries its own fragment manager and the index-to-fragment map filled by
            // addFragment.
            val fragmentManager: FragmentManager = adapter.fragmentManager
            val fragments: HashMap<Int, Fragment> = adapter.fragments
            try {
                val newFragment: Fragment? = fragments[position]
                val currentFragment: Fragment? = fragmentManager.primaryNavigationFragment
                val fragmentTransaction = fragmentManager.beginTransaction()

                Log.i("Base Library", "Inside load fragment")
                if (newFragment != null) {
                    if (currentFragment != null) {
                        // Two hides are needed because a fragment added in this same transaction
                        // is not yet added when the primary check below runs, so it may never
                        // become primary; the adapter's currentFragment still records it.
                        fragmentTransaction.hide(currentFragment)
                    }
                    if (adapter.currentFragment != null) {
                        try {
                            fragmentTransaction.hide(adapter.currentFragment!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The tag is the position as text, so a page added once is found again and
                    // only shown.
                    if (fragmentManager.findFragmentByTag("$position") != null) {
                        Log.i("Base Library", "Inside show fragment")
                        fragmentTransaction.show(newFragment)
                    } else {
                        Log.i("Base Library", "Inside create fragment")
                        val frag = fragments[position]
                        if (frag != null) {
                            fragmentTransaction.add(
                                R.id.ams_home_container,
                                frag,
                                position.toString()
                            )
                        }
                        fragmentTransaction.show(newFragment)
                    }
                    // isAdded is false for a fragment added by this uncommitted transaction, so
                    // the first show of a page does not make it primary.
                    if (newFragment.isAdded) {
                        fragmentTransaction.setPrimaryNavigationFragment(newFragment)
                    }
                    // Allows the manager to optimise the hide, add and show operations of this
                    // transaction together.
                    fragmentTransaction.setReorderingAllowed(true)
                    fragmentTransaction.commit()
                    // Recorded so the next call can hide this page even when it never became
                    // primary.
                    adapter.currentFragment = newFragment
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Set even when the position had no fragment or the transaction threw.
            viewPager.currentPosition = position
        }

        this.currentFragment = mBinding.viewFragment.getFragment(position)

    }

    /**
     * Keeps the bar selection, the shown fragment and the view fragment's page on the same index,
     * in that order.
     */
    fun selectPage(pageIndex: Int) {

        mBinding.bottomBar.selectItem(pageIndex)
        loadPageFragment(pageIndex)
        mBinding.viewFragment.selectPage(pageIndex)
    }

    // Maps a notification's item type and slug onto the fragment to open and fills that fragment's arguments.
    fun createFragmentForNotification(notificationHandler: NotificationHandler): Fragment? {
        // Same mapping as the bottom menu factory, driven by the notification's fields. Only chat
        // and main_menu can return null, and a type that assigns nothing leaves the plain Fragment
        // with the arguments.
        var fragment: Fragment = Fragment()
        val args = Bundle()

        args.putString("postTitle", notificationHandler.item_title)
        // An empty item_id becomes null, so isNullOrEmpty picks the list screens below.
        val itemId = if (notificationHandler.item_id.isNotEmpty()) {
            notificationHandler.item_id
        } else null

        when (notificationHandler.item_type) {
            "home" -> {
                // The shared ApiData holder is created if needed before the dashboard data is
                // read.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!
                val datList = ApiData.getDashboardData(this)
                // Empty or missing dashboard data opens the dashboard screen.
                if (datList != null && datList.size > 0) {

                    val filteredList = datList.filter { it.enable == 1 }

                    if (filteredList.isNotEmpty() && isWebViewLayout(filteredList)) {
                        val lastItem = filteredList[filteredList.size - 1]

                        if ("web_view" == lastItem.style.view_type) {
                            val elements = lastItem.value
                            if (elements != null && elements.isNotEmpty()) {
                                fragment = WebViewFragment()

                                args.putString("url", elements.elementAt(0).target_url)
                                args.putBoolean("fromBottom", true)
                                if (isHeaderEnabled()) {
                                    args.putBoolean("show_home_header", true)

                                    args.putBoolean("disable_webview_header", true)
                                } else {
                                    args.putBoolean("show_home_header", false)

                                    args.putBoolean("disable_webview_header", false)
                                }
                                args.putBoolean("fromBottom", true)
                            } else {

                                fragment = DashboardFragment()

                            }
                        } else {

                            fragment = DashboardFragment()

                        }
                    } else {

                        fragment = DashboardFragment()

                    }
                } else {

                    fragment = DashboardFragment()

                }
            }

            "chat" -> {
                try {
                    // When the theme or its add-ons are missing, the branch assigns nothing and
                    // the plain Fragment is returned.
                    if (defaultData?.theme != null && defaultData?.theme!!.subscription_add_ons != null) {
                        if (defaultData?.theme!!.subscription_add_ons!!.customer_support_modules != null && (defaultData?.theme!!.subscription_add_ons!!.customer_support_modules!!.status == 1)) {
                            var isActive = false
                            val data =
                                defaultData?.theme!!.subscription_add_ons!!.customer_support_modules!!.data
                            if (data != null && data.size > 0) {
                                for (i in data.indices) {
                                    if (data[i].module_status == 1) {
                                        isActive = true
                                    }
                                }
                            }
                            val args1 = Bundle()

                            if (isActive) {
                                args1.putBoolean("fromBottom", true)
                                // As in the menu factory, these arguments go to the placeholder;
                                // CustomChatFragment gets args at the end.
                                fragment.setArguments(args1)
                                fragment = CustomChatFragment()

                            } else {

                                return null
                            }
                        } else {

                            return null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "main_menu" -> {
                try {
                    // Customer information or a non-empty menu_type enables the main menu; a null
                    // menu_type throws in the !! and is caught below.
                    val isMenuExist =
                        if (defaultData?.theme != null && defaultData!!.theme!!.app_settings?.menu != null) {
                            val isNonEmptyMenu =
                                defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty()!!
                            defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1 || isNonEmptyMenu
                        } else {
                            false
                        }

                    if (isMenuExist) {
                        fragment = MainMenuFragment()

                    } else {

                        return null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "settings" -> {
                fragment = SettingsFragment()

            }
            "cart" -> {
                fragment = CartFragment()

            }
            "profile" -> {
                fragment = ProfileFragment()

            }
            "orders" -> {
                fragment = MyOrdersFragment()

            }
            "web_view" -> {
                fragment = WebViewFragment()
                args.putString("url", notificationHandler.web_view_url)

            }

            "page_list" -> {
                if (itemId.isNullOrEmpty()) {
                    fragment = PageListFragment()

                } else {
                    fragment = PostDetailFragment()
                    args.putString("pageId", itemId)


                }
            }

            "blog_list" -> {
                if (itemId.isNullOrEmpty()) {
                    fragment = PostListFragment()

                } else {
                    fragment = PostDetailFragment()
                    args.putString("postId", itemId)
                    args.putBoolean("fromPost", true)


                }
            }

            "post_categories" -> {
                fragment = CategoryFragment()
                args.putBoolean("custom_api", false)
                args.putString("postTitle", notificationHandler.item_title)

            }

            "taxonomy" -> {
                if (notificationHandler.slug == "product_cat") {
                    if (defaultData?.service == 4) {
                        if (itemId.isNullOrEmpty()) {
                            fragment = CategoryFragment()
                            args.putBoolean("custom_api", true)
                            args.putString("rest_base", notificationHandler.rest_base)
                            args.putString("id", itemId)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("slug", notificationHandler.slug)
                            args.putString("title", notificationHandler.item_title)

                        } else {
                            fragment = CustomPostListFragment()
                            args.putString("slug", notificationHandler.slug)
                            args.putString("id", itemId)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("category_title", notificationHandler.item_title)
                            // Example: base "B", post_type "product", rest_base "product_cat", id
                            // "7" and title "Shoes" give
                            // "B/product?product_cat=7&taxonomy_title=Shoes".
                            args.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.post_type) + "?" + (notificationHandler.rest_base)
                                        + "=" + itemId + "&taxonomy_title=" + notificationHandler.item_title
                            )


                        }
                    } else {
                        if (itemId.isNullOrEmpty()) {
                            fragment = ProductCategoryFragment()
                            args.putString(
                                "category_url",
                                defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                            )
                            args.putString("category_title", notificationHandler.item_title)

                        } else {
                            fragment = ProductListFragment()

                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!
                            // As in the other factories, the pair's first value becomes order_by
                            // and its second order.
                            val pair = Utils.getDefaultSortOrder(ApiData.getSettingsData(this))
                            val orderBy = pair.first
                            val order = pair.second
                            args.putString("order", order)
                            args.putString("order_by", orderBy)

                            args.putString("productListTitle", notificationHandler.item_title)

                            args.putString(
                                "product_url",
                                defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + notificationHandler.item_id + "&category_title=" + notificationHandler.item_title
                            )
                            args.putString(
                                "filter_url",
                                defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                            )

                        }
                    }

                } else if (notificationHandler.slug == "category") {
                    if (notificationHandler.post_type == "posts") {
                        if (itemId.isNullOrEmpty()) {
                            fragment = PageListFragment2()
                            args.putBoolean("custom_api", false)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("slug", notificationHandler.slug)


                        } else {
                            fragment = PostListFragment()
                            args.putString("categories", itemId)
                            args.putString("category_title", notificationHandler.item_title)
                            args.putBoolean("allPost", true)
                            args.putString("rest_base", notificationHandler.rest_base)
                        }
                    } else {
                        if (itemId.isNullOrEmpty()) {
                            fragment = PageListFragment2()
                            args.putBoolean("custom_api", true)
                            args.putString("rest_base", notificationHandler.rest_base)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("item_type", notificationHandler.item_type)
                            args.putString("slug", notificationHandler.slug)

                        } else {
                            fragment = CustomPostListFragment()
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("id", itemId)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("category_title", notificationHandler.item_title)
                            args.putString("slug", notificationHandler.slug)
                            // Example: base "B", post_type "book", rest_base "genre" and id "7"
                            // give "B/book?genre=7".
                            args.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.post_type) + "?" + (notificationHandler.rest_base) + "=" + itemId
                            )

                        }
                    }
                } else {


                    if (itemId.isNullOrEmpty()) {
                        fragment = PageListFragment2()
                        args.putBoolean("custom_api", true)
                        args.putString("rest_base", notificationHandler.rest_base)
                        args.putString("post_type", notificationHandler.post_type)
                        args.putString("item_type", notificationHandler.item_type)
                        args.putString("slug", notificationHandler.slug)

                    } else {
                        // Product tags open a product list without a category filter and titled
                        // with the notification title.
                        if (notificationHandler.slug == "product_tag") {
                            fragment = ProductListFragment()

                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!
                            val pair = Utils.getDefaultSortOrder(ApiData.getSettingsData(this))
                            val orderBy = pair.first
                            val order = pair.second
                            args.putString("order", order)
                            args.putString("order_by", orderBy)

                            args.putString("productListTitle", notificationHandler.item_title)

                            args.putString(
                                "product_url",
                                defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + "&category_title=" + notificationHandler.item_title
                            )
                            args.putString(
                                "filter_url",
                                defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                            )
                        } else {
                            fragment = CustomPostListFragment()

                            args.putString("slug", notificationHandler.slug)
                            args.putString("id", itemId)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("category_title", notificationHandler.item_title)
                            args.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.post_type) + "?" + (notificationHandler.rest_base) + "=" + itemId
                            )

                        }

                    }
                }
            }

            "search" -> {
                // Search opens with the flags that match the slug; with service 4, product search
                // uses the custom flags and rest_base.
                when (notificationHandler.slug) {
                    "product" -> {

                        if (defaultData?.service==4) {
                            fragment = SearchFragment()
                            args.putBoolean("fromSearch", true)
                            args.putBoolean("search_custom", true)
                            args.putString("rest_base", notificationHandler.rest_base)
                        } else {
                            fragment = SearchFragment()
                            args.putBoolean("fromSearch", true)

                            args.putBoolean("search_product", true)
                        }
                    }

                    "post" -> {
                        fragment = SearchFragment()
                        args.putBoolean("fromSearch", true)
                        args.putBoolean("search_post", true)

                    }
                    "page" -> {
                        fragment = SearchFragment()
                        args.putBoolean("fromSearch", true)

                        args.putBoolean("search_page", true)
                        args.putBoolean("search_custom", true)
                        args.putString("rest_base", notificationHandler.rest_base)
                    }
                    else -> {
                        fragment = SearchFragment()
                        args.putBoolean("fromSearch", true)

                        args.putBoolean("search_custom", true)
                        args.putString("rest_base", notificationHandler.rest_base)
                    }
                }
            }

            "post_search" -> {
                fragment = SearchFragment()
                args.putBoolean("fromSearch", true)

                args.putBoolean("search_post", true)

            }

            "pages" -> {
                fragment = PageListFragment()
                args.putString("postTitle", notificationHandler.item_title)

            }


            "post_type" -> {
                when (notificationHandler.slug) {
                    "post" -> {
                        if (itemId.isNullOrEmpty()) {
                            fragment = PostListFragment()


                            args.putBoolean("allPost", true)

                        } else {
                            // A post opens in a web view only when the post setting is 1 and the
                            // notification has a URL; the !! requires the setting to be present.
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { it == 1 }!! && notificationHandler.web_view_url.isNotEmpty()) {
                                fragment = WebViewFragment()
                                args.putString("url", notificationHandler.web_view_url)
                                args.putString("id", notificationHandler.item_id)
                                args.putString("title", notificationHandler.item_title)
                            } else {
                                fragment = PostDetailFragment()

                                args.putString("postId", itemId)
                                args.putBoolean("fromPost", true)

                            }
                        }
                    }

                    "product" -> {
                        if (defaultData?.service==4) {
                            if (itemId.isNullOrEmpty()) {
                                fragment = CustomPostListFragment()
                                args.putString("slug", notificationHandler.slug)
                                args.putString("id", itemId)
                                args.putString("post_type", notificationHandler.post_type)
                                args.putString("category_title", notificationHandler.item_title)
                                // Example: base "B" and slug "product" give "B/product".
                                args.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.slug)
                                )
                            } else {
                                fragment = WebViewFragment()
                                args.putBoolean("custom_api", true)
                                args.putString("url", notificationHandler.web_view_url)
                                args.putString("rest_base", notificationHandler.rest_base)
                                args.putString("id", itemId)
                            }
                        } else {
                            if (itemId.isNullOrEmpty()) {
                                fragment = ProductListFragment()

                                if (ApiData.instance == null) {
                                    ApiData.instance = ApiData()
                                }
                                ApiData.instance!!
                                val pair = Utils.getDefaultSortOrder(ApiData.getSettingsData(this))
                                val orderBy = pair.first
                                val order = pair.second
                                args.putString("order", order)
                                args.putString("order_by", orderBy)

                                args.putString("productListTitle", notificationHandler.item_title)

                                args.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + "&category_title="
                                )
                                args.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                                )

                            } else {
                                val isWebViewNeeded = defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { it == 1 }!!
                                if (isWebViewNeeded) {
                                    fragment = WebViewFragment()
                                    args.putBoolean("custom_api", true)
                                    args.putString("rest_base", notificationHandler.rest_base)
                                    args.putString("id", itemId)
                                } else {
                                    fragment = ProductDetailFragment()

                                    // itemId is known to be non-empty here, but it must still
                                    // parse as an Int or toInt throws.
                                    args.putInt(
                                        "product_id", itemId.toInt()
                                    )

                                }
                            }
                        }

                    }

                    "page" -> {
                        if (itemId.isNullOrEmpty()) {
                            fragment = PageListFragment()

                        } else {
                            // The cms flag is converted with toInt before comparing with 1, and
                            // the !! requires it to be present.
                            val isWebViewNeeded = defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { it.toInt() == 1 }!!
                            if (isWebViewNeeded) {
                                fragment = WebViewFragment()
                                args.putBoolean("custom_api", true)
                                args.putString("url", notificationHandler.web_view_url)
                                args.putString("rest_base", notificationHandler.rest_base)
                                args.putString("id", itemId)
                            } else {
                                fragment = PostDetailFragment()

                                args.putString("pageId", itemId)

                            }
                        }
                    }
                    else -> {
                        if (itemId.isNullOrEmpty()) {
                            fragment = CustomPostListFragment()
                            args.putString("slug", notificationHandler.slug)
                            args.putString("id", itemId)

                            args.putString("category_title", notificationHandler.item_title)
                            args.putString("rest_base", notificationHandler.rest_base)
                            // Example: base "B" and rest_base "books" give "B/books".
                            args.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.rest_base)

                            )
                        } else {
                            val isWebViewNeeded = defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { it == 1 }!!
                            if (isWebViewNeeded) {
                                fragment = WebViewFragment()
                                args.putString("url", notificationHandler.web_view_url)
                            } else {
                                if(notificationHandler.slug == "attachment") {
                                    fragment = WebViewFragment()
                                    args.putString("url", notificationHandler.web_view_url)
                                    args.putBoolean("custom_api", true)
                                    args.putString("rest_base", notificationHandler.rest_base)
                                    args.putString("id", itemId)

                                }else {
                                    fragment = PostDetailFragment()
                                    args.putBoolean("custom_api", true)
                                    args.putString("rest_base", notificationHandler.rest_base)
                                    args.putString("id", itemId)
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // Any other type opens the notification's web_view_url.
                fragment = WebViewFragment()
                args.putString("url", notificationHandler.web_view_url)
            }
        }
        fragment.setArguments(args)
        return fragment
    }

    /**
     * Maps a configured menu entry to a fragment. Custom menu entries are resolved by item_type,
     * other entries by their linked object and objectId. Only the chat and main_menu branches can
     * return null, and an entry that matches nothing keeps the plain Fragment with the bundle.
     */
    fun createFragment(menus: CustomProMenus, fromBottom: Boolean): Fragment? {
        var destFragment: Fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", fromBottom)
        bundle.putString("postTitle", menus.item_name)

        var topCategoryId: String? = null
        // A non-empty individual id becomes topCategoryId, which decides between list and detail
        // screens below.
        val pIdLength = menus.individual_selected_item_id.length
        if (pIdLength > 0) {
            topCategoryId = menus.individual_selected_item_id
        }

        Logger.log(
            HomeActivity::class.java.name,
            ("itemType = " + menus.item_type + ", " + "slug = " + menus.slug
                    + ", " + "rest base = " + menus.rest_base + ", " + "individual_id = " + topCategoryId
                    + ", " + "post type = " + menus.post_type + ", " + "object = " + menus.`object`)
        )
        if (menus.isCustomProMenu) {
            // Custom menu items are resolved by item type; unknown types fall back to the linked object
            when (menus.item_type) {
                "home" -> {
                    destFragment = DashboardFragment()
                }

                "pages" -> {
                    destFragment = PageListFragment()
                    bundle.putString("postTitle", menus.item_name)
                }

                "blog_list" -> {
                    if (topCategoryId.isNullOrEmpty()) {
                        destFragment = PostListFragment()
                    } else {
                        destFragment = PostDetailFragment()
                        bundle.putString("postId", topCategoryId)
                        bundle.putBoolean("fromPost", true)
                    }
                }

                "page_list" -> {
                    if (topCategoryId.isNullOrEmpty()) {
                        destFragment = PageListFragment()
                    } else {
                        destFragment = PostDetailFragment()
                        bundle.putString("pageId", topCategoryId)
                    }
                }

                "chat" -> {
                    // The return inside run leaves createFragment itself, so a chat entry without
                    // an active module yields null.
                    run {
                        try {
                            if (defaultData?.theme != null) {
                                // When the theme or its add-ons are missing, the branch assigns
                                // nothing and the plain Fragment is returned below.
                                val subscriptionAddOns = defaultData?.theme?.subscription_add_ons
                                if (subscriptionAddOns != null) {
                                    val custSuppModule = defaultData?.theme?.subscription_add_ons
                                        ?.customer_support_modules
                                    val isModuleEnabled = defaultData?.theme?.subscription_add_ons
                                        ?.customer_support_modules?.status == 1
                                    var hasCustSuppAddon = false
                                    if (isModuleEnabled && custSuppModule?.data != null
                                        && custSuppModule.data.size > 0
                                    ) {
                                        val dataCustomerSupportModules: ArrayList<DataCustomerSupportModules> =
                                            custSuppModule.data
                                        for (i in dataCustomerSupportModules.indices) {
                                            if (dataCustomerSupportModules.get(i).module_status == 1) {
                                                hasCustSuppAddon = true
                                            }
                                        }
                                    }
                                    if (!hasCustSuppAddon) {
                                        return null
                                    } else {
                                        destFragment = CustomChatFragment()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Returns straight away, skipping the common setArguments at the end of the
                    // method.
                    run {
                        destFragment.setArguments(bundle)
                        return destFragment
                    }
                }

                "cart" -> {
                    destFragment = CartFragment()
                }

                "web_view" -> {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                }

                "settings" -> {
                    destFragment = SettingsFragment()
                }

                "profile" -> {
                    destFragment = ProfileFragment()
                }

                "main_menu" -> {
                    run {
                        try {
                            // The main menu needs a non-empty menu_type or customer information; a
                            // null menu_type throws in the !! and the catch keeps the plain
                            // Fragment.
                            var hasMainMenuAdOn = false
                            if (defaultData?.theme != null) {
                                if (defaultData!!.theme!!.app_settings?.menu != null) {
                                    val hasMainMenuEnabled =
                                        defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty()!!
                                    val isCustomerSpecificEnabled =
                                        defaultData?.theme?.app_settings?.customer_information
                                            ?.enable_customer_information_bool == 1
                                    hasMainMenuAdOn =
                                        isCustomerSpecificEnabled || hasMainMenuEnabled
                                }
                            }
                            if (!hasMainMenuAdOn) {
                                return null
                            } else {
                                destFragment = MainMenuFragment()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    run {
                        destFragment.setArguments(bundle)
                        return destFragment
                    }
                }

                "search" -> {
                    when (menus.slug) {
                        "post" -> {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_post", true)
                        }

                        "page" -> {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_page", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", menus.rest_base)
                        }

                        "product" -> if (this.defaultData?.service == 4) {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", menus.rest_base)
                        } else {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_product", true)
                        }

                        else -> {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", menus.rest_base)
                        }
                    }
                }

                "post_search" -> {
                    destFragment = SearchFragment()
                    bundle.putBoolean("fromSearch", true)
                    bundle.putBoolean("search_post", true)
                }

                "orders" -> {
                    destFragment = MyOrdersFragment()
                }

                "post_categories" -> {
                    destFragment = CategoryFragment()
                    bundle.putBoolean("custom_api", false)
                    bundle.putString("postTitle", menus.item_name)
                }

                "taxonomy" -> {
                    if (menus.slug == "product_cat") {
                        if (defaultData?.service == 4) {
                            if (topCategoryId.isNullOrEmpty()) {
                                destFragment = CategoryFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", topCategoryId)
                                bundle.putString("post_type", menus.post_type)
                                bundle.putString("slug", menus.slug)
                                bundle.putString("title", menus.item_title)
                            } else {
                                destFragment = CustomPostListFragment()
                                bundle.putString("slug", menus.slug)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("categories", topCategoryId)
                                bundle.putString("category_title", menus.item_title)
                                // Example: base "B", post_type "product", rest_base "product_cat",
                                // topCategoryId "7" and title "Shoes" give
                                // "B/product?product_cat=7&taxonomy_title=Shoes".
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.post_type + "?" + menus.rest_base + "=" + topCategoryId + "&taxonomy_title=" + menus.item_title
                                )
                            }
                        } else if (topCategoryId.isNullOrEmpty()) {
                            destFragment = ProductCategoryFragment()
                            bundle.putString(
                                "category_url",
                                defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                            )
                            bundle.putString("category_title", menus.item_name)
                        } else {
                            destFragment = ProductListFragment()
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!
                            val defaultSortOrder: Pair<String, String> = Utils.getDefaultSortOrder(
                                ApiData.getSettingsData(this@HomeActivity)
                            )
                            // The local names are swapped, but the stored keys end up the same as
                            // in the other factories: the pair's first value is order_by and its
                            // second order.
                            val order = defaultSortOrder.first
                            val orderBy = defaultSortOrder.second
                            bundle.putString("order", orderBy)
                            bundle.putString("order_by", order)
                            bundle.putString("productListTitle", menus.item_name ?: "")
                            // The category parameter carries topCategoryId and the title falls
                            // back to an empty string.
                            bundle.putString(
                                "product_url",
                                defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                                    + "?category=" + topCategoryId + "&category_title=" + (menus.item_name ?: "")
                            )
                            bundle.putString(
                                "filter_url",
                                defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                            )
                        }
                    } else if (menus.slug == "category") {
                        if (menus.post_type == "posts") {
                            if (topCategoryId.isNullOrEmpty()) {
                                destFragment = PageListFragment2()
                                bundle.putBoolean("custom_api", false)
                                bundle.putString("post_type", menus.post_type)
                                bundle.putString("slug", menus.slug)
                            } else {
                                destFragment = PostListFragment()
                                bundle.putString("categories", topCategoryId)
                                bundle.putString("category_title", menus.item_title)
                                bundle.putBoolean("allPost", true)
                                bundle.putString("rest_base", menus.rest_base)
                            }
                        } else if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PageListFragment2()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", menus.rest_base)
                            bundle.putString("post_type", menus.post_type)
                            bundle.putString("item_type", menus.item_type)
                            bundle.putString("slug", menus.slug)
                        } else {
                            destFragment = CustomPostListFragment()
                            bundle.putString("post_type", menus.post_type)
                            bundle.putString("id", topCategoryId)
                            bundle.putString("category_title", menus.item_title)
                            bundle.putString("slug", menus.slug)
                            bundle.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.post_type + "?" + menus.rest_base + "=" + topCategoryId
                            )
                        }
                    } else if (topCategoryId.isNullOrEmpty()) {
                        destFragment = PageListFragment2()
                        bundle.putBoolean("custom_api", true)
                        bundle.putString("rest_base", menus.rest_base)
                        bundle.putString("post_type", menus.post_type)
                        bundle.putString("item_type", menus.item_type)
                        bundle.putString("slug", menus.slug)
                    } else if (menus.slug == "product_tag") {
                        destFragment = ProductListFragment()
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.instance!!
                        val defaultSortOrder: Pair<String, String> = Utils.getDefaultSortOrder(
                            ApiData.getSettingsData(
                                this@HomeActivity
                            )
                        )
                        val order = defaultSortOrder.first
                        val orderBy = defaultSortOrder.second
                        bundle.putString("order", orderBy)
                        bundle.putString("order_by", order)
                        bundle.putString("productListTitle", menus.item_name ?: "")
                        bundle.putString(
                            "product_url",
                            (this.defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title=")
                        )
                        bundle.putString(
                            "filter_url",
                            this.defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                        )
                    } else {
                        destFragment = CustomPostListFragment()
                        bundle.putString("slug", menus.slug)
                        bundle.putString("id", topCategoryId)
                        bundle.putString("post_type", menus.post_type)
                        bundle.putString("category_title", menus.item_title)
                        bundle.putString(
                            "url",
                            defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.post_type + "?" + menus.rest_base + "=" + topCategoryId
                        )
                    }
                }

                "post_type" -> {
                    if (menus.slug == "page") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PageListFragment()
                        } else if (defaultData?.theme?.app_settings?.cms_settings
                                ?.enable_web_view_interface_bool
                                ?.toInt()?.isEnabled() == true
                        ) {
                            destFragment = WebViewFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("url", menus.web_view_url)
                            bundle.putString("rest_base", menus.rest_base)
                            bundle.putString("id", topCategoryId)
                            bundle.putString("pageId", topCategoryId)
                            bundle.putString("pageTitle", menus.item_title)
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("pageId", topCategoryId)
                        }
                    } else if (menus.slug == "post") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PostListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            // The !! requires the post setting to be present when an individual
                            // post is configured.
                            if (this.defaultData?.theme?.app_settings?.post_settings
                                    ?.enable_web_view_interface_bool?.isEnabled()!!
                            ) {
                                destFragment = WebViewFragment()
                                bundle.putString("url", menus.web_view_url)
                            } else {
                                destFragment = PostDetailFragment()
                                bundle.putString("postId", topCategoryId)
                                bundle.putBoolean("fromPost", true)
                            }
                        }
                    } else if (menus.slug == "product") {
                        if (defaultData?.service == 4) {
                            if (topCategoryId.isNullOrEmpty()) {
                                destFragment = CustomPostListFragment()
                                bundle.putString("slug", menus.slug)
                                bundle.putString("categories", topCategoryId)
                                bundle.putString("category_title", menus.item_title)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.slug
                                )
                            } else {
                                destFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", menus.web_view_url)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", topCategoryId)
                            }
                        } else {
                            if (topCategoryId.isNullOrEmpty()) {
                                destFragment = ProductListFragment()
                                if (ApiData.instance == null) {
                                    ApiData.instance = ApiData()
                                }
                                ApiData.instance!!
                                val defaultSortOrder: Pair<String, String> = Utils.getDefaultSortOrder(
                                    ApiData.getSettingsData(this@HomeActivity)
                                )
                                val order = defaultSortOrder.first
                                val orderBy = defaultSortOrder.second
                                bundle.putString("order", orderBy)
                                bundle.putString("order_by", order)
                                bundle.putString("productListTitle", menus.item_name ?: "")
                                bundle.putString(
                                    "product_url",
                                    this.defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title="
                                )
                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                                )
                            } else {
                                if (defaultData?.theme?.app_settings?.product_settings
                                        ?.enable_web_view_interface_bool
                                        ?.isEnabled()!!
                                ) {
                                    destFragment = WebViewFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", menus.rest_base)
                                    bundle.putString("id", topCategoryId)
                                } else {
                                    destFragment = ProductDetailFragment()
                                    // topCategoryId is non-empty here but must still parse as an
                                    // Int.
                                    bundle.putInt("product_id", topCategoryId.toInt())
                                }
                            }
                        }
                    } else {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = CustomPostListFragment()
                            bundle.putString("slug", menus.slug)
                            bundle.putString("id", topCategoryId)
                            bundle.putString("post_type", menus.post_type)
                            bundle.putString("category_title", menus.item_title)
                            bundle.putString("rest_base", menus.rest_base)
                            bundle.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.rest_base
                            )
                        } else {
                            if (defaultData?.theme?.app_settings?.post_settings
                                    ?.enable_web_view_interface_bool?.isEnabled()!!
                            ) {
                                destFragment = WebViewFragment()
                                bundle.putString("url", menus.web_view_url)
                            } else if (menus.slug == "attachment") {
                                destFragment = WebViewFragment()
                                bundle.putString("url", menus.web_view_url)
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", topCategoryId)
                            } else {
                                destFragment = PostDetailFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", topCategoryId)
                            }
                        }
                    }
                }

                else -> {
                    // Entries the custom branch does not know are matched by linked object, then
                    // by type, and finally opened as a web view.
                    if (menus.`object` == "category") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PostListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("postId", topCategoryId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menus.`object` == "page") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PageListFragment()
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("pageId", topCategoryId)
                        }
                    } else if (menus.type == "post_type") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PostListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("postId", topCategoryId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menus.`object` == "post") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PostListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("postId", topCategoryId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else {
                        destFragment = WebViewFragment()
                        bundle.putString("url", menus.web_view_url)
                    }
                }
            }
        } else {
            val isAllowedSlug =
                (menus.`object` == "product_cat" || menus.`object` == "product" || menus.`object` == "product_tag")
            // With service 4, product categories, products and product tags open their
            // web_view_url.
            if (this.defaultData?.service == 4 && isAllowedSlug) {
                destFragment = WebViewFragment()
                bundle.putString("url", menus.web_view_url)
            } else if (menus.`object` == "product_cat") {
                destFragment = ProductListFragment()
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!
                val defaultSortOrder: Pair<String, String> =
                    Utils.getDefaultSortOrder(ApiData.getSettingsData(this@HomeActivity))
                val order = defaultSortOrder.first
                val orderBy = defaultSortOrder.second

                // The list title is item_title, or item_name when the title is empty.
                if (menus.item_title.length == 0) {
                    bundle.putString("productListTitle", menus.item_name)
                } else {
                    bundle.putString("productListTitle", menus.item_title)
                }
                bundle.putString("order", orderBy)
                bundle.putString("order_by", order)
                bundle.putString(
                    "product_url",
                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                            + "?category=" + menus.objectId + "&category_title=" + menus.item_title
                )
                bundle.putString(
                    "filter_url",
                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                )
            } else if (menus.`object` == "product") {
                // An empty objectId gives product id 0; a non-numeric one makes Integer.valueOf
                // throw.
                val productId = if (menus.objectId.length == 0) 0 else Integer.valueOf(
                    menus.objectId
                )
                // A missing product setting opens the native detail; a present one chooses between
                // web view and detail.
                if (this.defaultData?.theme?.app_settings?.product_settings
                        ?.enable_web_view_interface_bool == null
                ) {
                    destFragment = ProductDetailFragment()
                    bundle.putInt("product_id", productId)
                } else if (this.defaultData?.theme?.app_settings?.product_settings
                        ?.enable_web_view_interface_bool?.isEnabled()!!
                ) {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                } else {
                    destFragment = ProductDetailFragment()
                    bundle.putInt("product_id", productId)
                }
            } else if (menus.`object` == "category") {
                // The list-or-detail choice looks at topCategoryId, but the detail opens the post
                // by objectId.
                if (topCategoryId.isNullOrEmpty()) {
                    destFragment = PostListFragment()
                    bundle.putBoolean("allPost", true)
                } else {
                    destFragment = PostDetailFragment()
                    bundle.putString("postId", menus.objectId)
                    bundle.putBoolean("fromPost", true)
                }
            } else if (menus.`object` == "page") {
                // The !! requires the cms setting to be present for page entries.
                if (defaultData?.theme?.app_settings?.cms_settings
                        ?.enable_web_view_interface_bool?.toInt()?.isEnabled()!!
                ) {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                    bundle.putString("pageId", topCategoryId)
                    bundle.putString("pageTitle", menus.item_title)
                } else if (menus.objectId.length == 0) {
                    destFragment = PageListFragment()
                } else {
                    destFragment = PostDetailFragment()
                    bundle.putString("pageId", menus.objectId)
                }
            } else if (menus.item_type == "post_type") {
                // isEnabled is called here on the possibly null flag directly, without !!.
                if (this.defaultData?.theme?.app_settings?.post_settings
                        ?.enable_web_view_interface_bool.isEnabled()
                ) {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                } else {
                    destFragment = PostDetailFragment()
                    bundle.putBoolean("custom_api", true)
                    bundle.putString("rest_base", menus.`object`)
                    bundle.putString("id", menus.objectId)
                }
            } else if (menus.item_type == "taxonomy") {
                // Post types that declare this taxonomy
                val list: List<PostTypes>? =
                    defaultData?.post_types?.filter { postType ->
                        !postType.taxonomies?.filter { it == menus.`object` }.isNullOrEmpty()
                    }
                // Stays empty when no post type lists the taxonomy, which changes the URL shape
                // below.
                var id = ""

                // The first post type that declares the taxonomy supplies the rest_base used in
                // the URL.
                if (!list.isNullOrEmpty()) {
                    val postType = list.first()
                    id = postType.rest_base
                }
                // A found id is added as a path segment after the base, and an empty id is left
                // out of the URL. Both URLs filter by object=objectId.
                val destLink = if (id.isEmpty()) {
                    // Example: base "B", object "genre" and objectId "7" give "B?genre=7"; with
                    // rest_base "books" the next branch gives "B/books?genre=7".
                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "?" + menus.`object` + "=" + menus.objectId
                } else {
                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + id + "?" + menus.`object` + "=" + menus.objectId
                }
                destFragment = CustomPostListFragment()
                bundle.putString("slug", menus.slug)
                bundle.putString("id", topCategoryId)
                bundle.putString("post_type", menus.post_type)
                bundle.putString("category_title", menus.item_title)
                bundle.putString("url", destLink)
            } else if (menus.`object` == "post") {
                if (this.defaultData?.theme?.app_settings?.post_settings
                        ?.enable_web_view_interface_bool?.isEnabled()!!
                ) {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                } else {
                    if (menus.objectId.length == 0) {
                        destFragment = PostListFragment()
                        bundle.putBoolean("allPost", true)
                    } else {
                        destFragment = PostDetailFragment()
                        bundle.putString("postId", menus.objectId)
                        bundle.putBoolean("fromPost", true)
                    }
                }
            } else if (menus.web_view_url.length > 0) {
                destFragment = WebViewFragment()
                bundle.putString("url", menus.web_view_url)
            }
        }
        destFragment.setArguments(bundle)
        return destFragment
    }

    /**
     * For each WebViewFragment in the page list it clears that browser's cache, removes all
     * cookies through the process-wide CookieManager, and reloads the current URL. Pages outside
     * the fragments list, such as the overflow items, are not touched.
     */
    fun clearWebViewCaches() {
        val fragmentList = fragments
        for (i in fragmentList.indices) {
            val fragment = fragmentList[i]
            if (fragment is WebViewFragment) {
                val webView = fragment.amsWebView
                if (webView != null) {
                    val settings = webView.browser
                    settings?.clearCache(true)

                    // CookieManager is shared by all web views, so this runs once for each web
                    // view page, and the callback ignores the result.
                    CookieManager.getInstance().removeAllCookies { }

                    if (fragment.amsWebView?.browser?.url != null)
                        fragment.amsWebView?.browser?.loadUrl(fragment.amsWebView?.browser?.url.toString())
                }
            }
        }
    }

    /**
     * Removes the given fragment from the view fragment's stack; any failure is only printed.
     */
    fun attachFragment(fragment: Fragment) {
        try {
            mBinding.viewFragment.removeFragment(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sums the quantities of the stored cart products and shows the sum on the cart badge, or
     * hides the badge at 0. Example: quantities 2 and 3 show "5".
     */
    fun updateCartBadge() {
        if (ApiData.getInstance() == null)
            ApiData.setInstance(ApiData())

        val cartItems = ApiData.getCartProducts(this@HomeActivity)
        val count = cartItems.sumOf { product -> product.quantity.toInt() }

        // The cart badge view id is badgeBaseId offset by 600
        if (count == 0) {
            val bottomBar = mBinding.bottomBar
            try {
                // The badge exists only when a cart item was in the bottom bar; otherwise the
                // lookup returns null and nothing changes.
                val badge: TextView? = bottomBar.findViewById(badgeBaseId + 600)
                if (badge != null) {
                    badge.text = "0"
                    badge.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val bottomBar = mBinding.bottomBar
            val countText = count.toString()
            try {
                val badge: TextView? = bottomBar.findViewById(badgeBaseId + 600)
                if (badge != null) {
                    badge.text = countText
                    badge.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Chooses the app language and applies it to the resources. With no stored language name it
     * matches the requested or data language against each language's system code and code; with a
     * stored name it takes that language. It saves the display name under "language" and the code
     * under "local", sets the default locale and updates the RTL flag.
     */
    fun applyLanguage(language: String) {
        var languageCode: String
        var customerLanguageModel: CustomerLanguageModel?

        val languages = Utils.getCustomerLanguages()
        val sharedPref = getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE,
        )
        val selectedLanguage = sharedPref.getString("selected_language_name", "").toString()

        // An empty argument or "0" means none was requested, and the prefix of the data's language
        // is used. Example: "fr_FR" gives "fr"; a null language becomes the text "null", matches
        // nothing and falls back to English.
        val local: String = if (language.isNotEmpty() && language != "0") {
            language
        } else {
            defaultData?.language.toString().split("_").first()
        }

        if (selectedLanguage.isEmpty()) {
            // Languages whose system code or code matches the local language
            val finalList = languages.filter { lang ->
                val systemLanguageCode =
                    lang
                        .systemCode
                        .split("_")
                        .first()
                val apiLanguageCode = (lang).code
                    .split("_")
                    .first()

                systemLanguageCode.equals(
                    local,
                    ignoreCase = true,
                ) || apiLanguageCode.equals(local, ignoreCase = true)
            }

            if (finalList.isNotEmpty()) {
                languageCode = finalList.first().systemCode

                // Only the part before "_" or "-" is kept. Example: "pt-BR" gives "pt", "en_GB"
                // gives "en".
                if (languageCode.contains("_")) {
                    languageCode = languageCode.split("_").first()
                } else if (languageCode.contains("-")) {
                    languageCode = languageCode.split("-").first()
                }

                sharedPref.edit {
                    putString("language", finalList.first().name)
                }
            } else {
                // Nothing matched: the stored name becomes "English (UK)" and the code "en".
                sharedPref.edit {
                    putString("language", "English (UK)")
                }
                languageCode = "en"
            }
        } else {
            // A stored name that matches no language gives null and then the code "en".
            customerLanguageModel =
                languages.firstOrNull { it.name == selectedLanguage } as CustomerLanguageModel?

            languageCode = customerLanguageModel?.systemCode ?: "en"

            if (languageCode.contains("_")) {
                languageCode = languageCode.split("_").first()
            } else if (languageCode.contains("-")) {
                languageCode = languageCode.split("-").first()
            }

            sharedPref.edit {
                putString("language", selectedLanguage)
            }
        }

        // The chosen code is stored under "local" in every branch.
        sharedPref.edit {
            putString("local", languageCode)
        }

        val myLocale = Locale(languageCode)

        val res = resources
        val conf = res.configuration
        val dm = res.displayMetrics

        Locale.setDefault(myLocale)
        // Layout direction and locale come from the same Locale before the configuration is pushed
        // to the resources.
        conf.setLayoutDirection(myLocale)
        conf.setLocale(myLocale)

        res.updateConfiguration(conf, dm)

        // Only the RTL case changes the decor view's direction; the LTR case resets AppTheme.isRtl
        // alone.
        if (conf.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            AppTheme.isRtl = true
        } else {
            AppTheme.isRtl = false
        }
    }

    /**
     * Opens what a notification points to. A URL always wins and opens a web view over the current
     * page; otherwise a matching bottom page among the first four is selected; otherwise a
     * fragment is built and shown, unless the factory returned null or every field of the
     * notification is empty.
     */
    fun openNotification(handler: NotificationHandler) {
        if (handler.web_view_url.isNotEmpty()) {
            val fragmentTemp: Fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString(
                "url",
                handler.web_view_url,
            )
            fragmentTemp.arguments = bundle
            showFragment(fragmentTemp, true)
        } else {
            // With no menu to compare against, the first bottom item of the same type among the
            // first four is chosen.
            val index = getMenuPosition(handler.item_type, null)
            if (index != -1) {
                selectPage(index)
            } else {
                val fragmentForNotification = createFragmentForNotification(handler)
                if (fragmentForNotification != null &&
                    !(handler.web_view_url.isEmpty() &&
                        handler.item_id.isEmpty() &&
                        handler.item_title.isEmpty() &&
                        handler.item_type.isEmpty() &&
                        handler.post_type.isEmpty() &&
                        handler.slug.isEmpty() &&
                        handler.rest_base.isEmpty())
                ) {
                    showFragment(fragmentForNotification, true)
                }
            }
        }
    }

    /**
     * Lays the app out behind a transparent status bar. The dark theme sets layout flags directly;
     * the others pick dark or light status bar icons from the header colours. The root view then
     * gets bottom padding equal to the bottom inset of system bars, cutout, gestures and keyboard,
     * while its other padding is kept.
     */
    fun applyStatusBarStyle() {
        if (AppConfig.themeMode === AppTheme.ThemeMode.DARK) {
            // Lay the content out behind the status bar
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        } else {
            updateStatusBarStyle()
        }
        window.statusBarColor = Color.TRANSPARENT

        // With decor fitting turned off, the insets listener below is what keeps content above the
        // navigation bar and keyboard.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rectangle = Rect()
        window.decorView
            .getWindowVisibleDisplayFrame(rectangle)
        ViewCompat.setOnApplyWindowInsetsListener(
            mBinding.rootMain,
        ) { v, insets ->
            val systemBarInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.displayCutout() or
                        WindowInsetsCompat.Type.systemGestures() or
                        WindowInsetsCompat.Type.ime(),
            )
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                systemBarInsets.bottom,
            )
            // The insets are returned unchanged so child views can still read them.
            insets
        }
    }

    /**
     * A single entry or none hides the bar, so a one-page menu shows no bar.
     */
    fun updateBottomBarVisibility() {
        if (bottomMenuList.size > 1) {
            mBinding.bottomBar.setBottomBarVisibility(View.VISIBLE)
        } else {
            mBinding.bottomBar.setBottomBarVisibility(View.GONE)
        }
    }

    /**
     * Opens the settings bottom sheet for the given screen type; the sheet's dismiss listener is a
     * ResultCallback built from the sheet and onResult.
     */
    fun showBottomSheet(screenType: String, onResult: (Boolean) -> Unit) {
        val bottomSheet = SettingsBottomSheet()
        val args = Bundle().apply {
            putString("bottom_sheet_screen", screenType)
        }
        bottomSheet.arguments = args

        bottomSheet.show(supportFragmentManager, bottomSheet.tag)

        // Pass the sheet's result back to the caller
        bottomSheet.dismissListener = ResultCallback(bottomSheet, onResult)
    }

    override fun onBottomBarViewAttached(v: View) {
    }

    /**
     * Treats the clicked view's id as a page index. A new index loads that page and, for a chat
     * page, opens the chat and hides the floating icon; the same index resets the page and reloads
     * its web view URL, or the home web view for a dashboard page when data has loaded. Failures
     * are printed and leave selectedIndex unchanged.
     */
    override fun onBottomBarClick(v: View) {
        try {
            // The floating icon is shown on every click and hidden again only when the chosen page
            // is the chat.
            updateChatFloatVisibility(View.VISIBLE)

            if (selectedIndex != v.id) {
                loadPageFragment(v.id)

                currentFragment = mBinding.viewFragment.getFragment(v.id)

                if (currentFragment != null && currentFragment is CustomChatFragment) {
                    val fragment = currentFragment as CustomChatFragment?
                    fragment!!.chatView!!.openChat(fragment.requireContext(), fragment.requireActivity())
                    updateChatFloatVisibility(View.GONE)
                }
            } else {
                loadPageFragment(v.id)
                // Clears the screens stacked over the page so a re-tap returns to its root.
                mBinding.viewFragment.resetPage(v.id)
                currentFragment = mBinding.viewFragment.getFragment(v.id)

                if (currentFragment != null) {
                    if (currentFragment is WebViewFragment) {
                        val fragment = currentFragment as WebViewFragment?
                        if (fragment!!.amsWebView != null &&
                            fragment.amsWebView?.browser?.url != null
                        ) {
                            // Reloads the URL the browser currently shows, not the page's starting
                            // URL.
                            fragment.amsWebView?.browser?.loadUrl(fragment.amsWebView?.browser?.url.toString())
                        }
                    } else {
                        if (currentFragment is DashboardFragment && dataLoaded) {
                            if (homeWebViewFragment.amsWebView != null &&
                                homeWebViewFragment.amsWebView?.browser?.url != null
                            )
                                homeWebViewFragment.amsWebView?.browser?.loadUrl(homeWebViewFragment.amsWebView?.browser?.url.toString())
                        }
                    }
                }
            }

            // Recorded only after the work above succeeded.
            selectedIndex = v.id
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBottomBarLog(msg: String) {
        Logger.log("BottomBar", msg)
    }

    /**
     * Re-applies the status bar style after a rotation and, when the stored api_theme is
     * "Default", follows the system day or night mode. Example: the system switches to night while
     * the app theme is LIGHT, so the theme is set to DEFAULT and AnimationActivity is started.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            applyStatusBarStyle()
        }
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            applyStatusBarStyle()
        }
        val local =
            getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("api_theme", "")
        if (local.toString() == "Default") {
            // Any night value other than NIGHT_NO, including undefined, counts as night.
            val nightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (nightMode != Configuration.UI_MODE_NIGHT_NO) {
                Logger.log("Base Library", "---- Dark------ Configuration change ")
                if (AppConfig.themeMode === AppTheme.ThemeMode.LIGHT) {
                    AppConfig.setThemeMode(AppTheme.ThemeMode.DEFAULT, this)
                    startActivity(
                        Intent(
                            this,
                            AnimationActivity::class.java,
                        ),
                    )
                }
            } else {
                Logger.log("Base Library", "---- Light------ Configuration change ")
                if (AppConfig.themeMode === AppTheme.ThemeMode.DARK) {
                    AppConfig.setThemeMode(AppTheme.ThemeMode.DEFAULT, this)
                    startActivity(
                        Intent(
                            this,
                            AnimationActivity::class.java,
                        ),
                    )
                }
            }
        }
    }

    /*
     * Startup flow: inflates the layout, sets up OneSignal and the AWS icon urls, builds the
     * bottom menu or the default page, and wires the chat and offline-mode listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = HomeActivityBinding.inflate(layoutInflater)
        // Suppresses the online toast until the first network status has been handled or one of
        // the offline paths below resets it.
        AppConfig.skipOnlineNotice = true
        setContentView(mBinding.root)
        applyStatusBarStyle()
        Utils.isLoaded = false
        val apiInstance = ApiData.getInstance()
        // Everything below reads defaultData, and several steps dereference it with !!, so it must
        // be loaded first.
        defaultData = apiInstance.getDefaultData(this);
        // This check runs only for the manufacturer named here; other devices skip the permission
        // query.
        if (Build.MANUFACTURER.lowercase() == "xiaomi" ){
            var isGranted = false
            try {
                val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                // Xiaomi-specific app op 10021, queried by reflection
                val method = AppOpsManager::class.java.getMethod(
                    "checkOpNoThrow",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
                val result: Int = method.invoke(
                    appOpsManager,
                    10021,
                    android.os.Process.myUid(),
                    packageName
                ) as Int
                // Only MODE_ALLOWED counts as granted; other modes open the settings sheet.
                isGranted = result == AppOpsManager.MODE_ALLOWED

            } catch (e: Exception) {
                Log.d("Exception", e.toString())

                // A failed reflective call counts as granted, so no sheet is shown on devices
                // without the method.
                isGranted = true
            }
            if(!isGranted){
                // The sheet asks the user to grant the permission, and
                // MiuiPermissionEditorLauncher receives its result.
                showBottomSheet("settings",MiuiPermissionEditorLauncher(this))
            }
        }
        // Missing or unreadable profile data gives null, and the email below becomes an empty
        // string.
        val userProfileData = try {
            ApiData.getUserProfileData(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        try {
            val email = userProfileData?.email ?: ""
            // Push setup follows; any failure in it is printed without stopping the rest of
            // onCreate.
            OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")
            OneSignal.Location.isShared = true
            OneSignal.User.setLanguage(Locale.getDefault().language)
            Logger.log("ValueOfLanguage", Locale.getDefault().language.toString())
            // Add tags
            OneSignal.User.addTag("X-App-Code-Ver", "2.1.22")
            // The profile email, or an empty string when there is none, is added to the push user.
            OneSignal.User.addEmail(email)
            OneSignal.Notifications
                .addClickListener(HomeNotificationClickListener(this))

            // The notification permission request is launched on the IO dispatcher.
            CoroutineScope(Dispatchers.IO).launch(block = NotificationPermissionRequester())

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        /*_________ Language Setting if user is using cms language changer_______*/
        val languageStatus =
            defaultData?.theme?.subscription_add_ons?.language_support_feature?.status
        // The stored language is applied only when the language add-on status is 1.
        if (languageStatus == 1) {
            val storedLanguageCode = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                .getString("selected_language_code", "")
            // A missing stored code becomes an empty string, and applyLanguage then falls back to
            // the data's language.
            applyLanguage(storedLanguageCode.toString())
        }
        /*_______ Preparing Aws icon urls ______*/
        Utils.clientSecret =
            defaultData!!.aws_url + '/' + defaultData!!.aws_directory?.icons?.light + '/'
        Utils.clientId = defaultData!!.aws_url + '/' + defaultData!!.aws_directory?.icons?.bold + '/'
        Utils.mergeAppName =
            defaultData!!.aws_url + '/' + defaultData!!.aws_directory?.icons?.regular + '/'
        Utils.consentData =
            defaultData!!.aws_url + '/' + defaultData!!.user_id + '/' + defaultData!!.app_id + '/' + defaultData!!.aws_directory?.icons?.flaticon + '/'

        ApiData.applyBaseStyle(defaultData)
        val isAppBottomMenuEnable = defaultData!!.theme?.app_settings?.app_bottom_menu
        // The bottom menu is used only when it is enabled and at least one item has status 1.
        val isBottomMenuEnable = isAppBottomMenuEnable?.enable_bottom_menu == 1 && isAppBottomMenuEnable?.bottom_menu_items?.any { it.status == 1 } == true
        if (isBottomMenuEnable) {
            setupBottomMenu(defaultData!!)

        }else {
            // Single-page path: the bar is hidden and exactly one fragment is placed at page 0.
            mBinding.bottomBar.visibility = View.GONE
            val bundle = Bundle().apply { putBoolean("fromBottom", true) }
            var fragment: Fragment
            val dashData = ApiData.getDashboardData(this)
            val menus =
                defaultData?.theme?.app_settings?.menu?.default_menu
            if (shouldShowMenu() && menus != null) {
                // Stops onStart from opening the default menu again over this page.
                isBottomMenuAllowed = false
                // Fragments from createFragment keep their own arguments; the fromBottom bundle of
                // this branch is not applied to them.
                fragment = createFragment(menus, true) ?: DashboardFragment()
            } else if(dashData?.isNotEmpty() == true ){
                 val filterList  =dashData.filter { it.enable == 1 }
                if (filterList.isNotEmpty() && isWebViewLayout(filterList)){
                    // In a web-view layout the web view is the last enabled item.
                    val firstItem  = filterList[filterList.size-1]
                    val list =  firstItem.value
                    if (firstItem.style.view_type == "web_view" && list!=null && list.isNotEmpty()){
                        fragment = WebViewFragment()
                        bundle.putString("url", (firstItem.value!![0] as Value).target_url)
                        if (isHeaderEnabled()){
                            bundle.putBoolean("show_home_header",true)
                            bundle.putBoolean("disable_webview_header",true)
                        }else {
                            bundle.putBoolean("show_home_header",false)
                            // Here disable_webview_header is true whether or not the header is
                            // enabled.
                            bundle.putBoolean("disable_webview_header",true)
                        }
                        fragment.arguments = bundle
                    } else {
                        fragment = DashboardFragment()
                        fragment.arguments = bundle
                    }
                }else {
                    fragment = DashboardFragment()
                    fragment.arguments = bundle
                }

            } else {
                fragment = DashboardFragment()
                fragment.arguments = bundle
            }

            // The single page takes slot 0 and becomes the current page.
            bottomMenuAdapter.addFragment(fragment, 0)
            fragments.add(fragment)
            mBinding.viewFragment.setViewAdapter(bottomMenuAdapter)
            loadPageFragment(0)
            currentPage = 0
        }
        try {
            // On API 33 and above the notification permission is requested with code 111, whose
            // result handler then asks for the permissions enabled in the app settings.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 111)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        // The all-apps button stays hidden, though its click listener is still set.
        mBinding.ivAllApps.visibility = View.GONE
        mBinding.ivAllApps.setOnClickListener(NavigationClickListener(this, 4))
        /*_________________ Customer support call i.e intercom ____________*/
        try {
            if (defaultData?.theme?.subscription_add_ons != null) {
                val selectedStatus = defaultData!!.theme!!.subscription_add_ons?.customer_support_modules?.status == 1
                val data = defaultData!!.theme!!.subscription_add_ons?.customer_support_modules?.data
                var isChat = false
                var intercomApi: String? = null
                var intercomAppId: String? = null
                // Only the first active module that shows chat on all screens and is named
                // "intercom" is used.
                if (selectedStatus && data != null && data.size > 0) {
                    for (i in 0 until data.size) {
                        if (data.get(i).module_status == 1) {
                            if (data.get(i).module_data?.show_chat_on_all_screen == 1) {
                                if (!data.get(i).module.isNullOrEmpty() && data.get(i).module_data != null) {
                                    if (data.get(i).module.equals("intercom")) {
                                        isChat = true
                                        intercomApi = data.get(i).module_data?.android_api_key
                                        intercomAppId = data.get(i).module_data?.android_app_id
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (isChat) {
                    val chatView = AMSChatViewImpl(this)
                    // Chat is registered only when both the app id and the API key were found.
                    if (intercomAppId != null && intercomApi != null) {
                        // chat state 6 is the Intercom chat
                        ChatConfig.Settings.chatState = 6
                        ChatConfig.Settings.androidAppId = intercomAppId
                        ChatConfig.Settings.androidApiId = intercomApi

                        val chatConfig = ChatConfig(
                            6,
                            ChatConfig.Settings.woocommerceConsumerKey,
                            ChatConfig.Settings.woocommerceConsumerSecret,
                            ChatConfig.Settings.woocommerceStoreUrl,
                            ChatConfig.Settings.woocommerceApiVersion,
                            intercomAppId,
                            intercomApi
                        )

                        chatView.setChatConfig(chatConfig)
                        chatView.registerChat(this, this)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Runs after the bottom bar is built so that the badge view can be found.
        updateCartBadge()
        /*________ floating chat icon functionality  _____*/
        val data =
            defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon
        // The floating chat view is shown when the setting is 1; its content is filled only when
        // some module is active.
        if (data == 1) {
            val chatSetting = defaultData?.theme?.subscription_add_ons?.customer_support_modules
            mBinding.imgChatFloat.visibility = View.VISIBLE
            if (chatSetting?.data?.any { it.module_status == 1 } == true) {
                bottomBarState = FloatingChatValue()
                val awsUrl =
                    defaultData?.aws_url + '/' + defaultData?.user_id + '/' + defaultData?.app_id + '/' + defaultData?.aws_directory?.icons?.flaticon + '/'
                // The icon name is appended to the flaticon base URL built from the data's ids.
                bottomBarState.iconUrl=
                    awsUrl + chatSetting?.chatSetting?.floatingChatIconName
                bottomBarState.background =
                    AppConfig.headerToBrush(chatSetting?.chatSetting?.floatingChatIconBgColorObject?.app_data)
                val back = AppConfig.headerToBrush(
                    chatSetting?.chatSetting?.floatingChatIconColorObject?.app_data
                )
                if (!back.colors.isNullOrEmpty()) {
                    bottomBarState.iconColor = back.colors!![0]
                }
                // Only the colour type "black" is tinted; any other value keeps the icon's own
                // colours.
                if (chatSetting?.chatSetting?.floatingChatIconType == "black") {
                    bottomBarState.isTinted = true
                } else {
                    bottomBarState.isTinted = false
                }
                // Shows both floating chat views when the module and setting checks in
                // updateChatFloatVisibility pass.
                updateChatFloatVisibility(0)
                val view = mBinding.imgChatFloat
                val chatValue = bottomBarState
                // Holders passed to FloatingChatContent; the brush stays null without a
                // background.
                val backgroundRef = Ref.ObjectRef<Any?>()
                val background = chatValue.background
                if (background != null) {
                    backgroundRef.element = background.toBrush()
                }
                // White is used unless the setting supplies an icon colour.
                var iconColor = androidx.compose.ui.graphics.Color.White
                val iconColorEntry = chatValue.iconColor
                if (iconColorEntry != null) {
                    iconColor = iconColorEntry.toColor()
                }
                val filterRef = Ref.ObjectRef<Any?>()
                if (AppTheme.themeMode == AppTheme.ThemeMode.DARK || chatValue.isTinted) {
                    // tint the icon with blend mode 5 (src-in)
                    filterRef.element = androidx.compose.ui.graphics.ColorFilter.tint(
                        iconColor, androidx.compose.ui.graphics.BlendMode.SrcIn
                    )
                }
                Logger.log(
                    "Base Library",
                    "----Float Image----- " + chatValue.iconUrl
                )
                val composeView = view
                composeView.setContent {
                    FloatingChatContent(backgroundRef, chatValue, filterRef).Content()
                }
            }
            // The click listener is set whenever the setting is 1, even when no module is active.
            mBinding.imgChatFloat.setOnClickListener(
                PasswordClickListener(
                    this,
                    3
                )
            )


        }
        val enableOfflineMode =
            defaultData?.theme?.app_settings?.general_settings?.enable_offline_mode ?: 0
        if (enableOfflineMode == 1) {
            val vm = viewModel
            ConnectivityObserver(this, vm)
            // Toasts appear only when the stored offline_mode is "true" or unset. The online toast
            // is skipped while skipOnlineNotice is true, which is then cleared after every status
            // update.
            vm.networkStatus.observe(this) { isOnline ->
                val storedStatus = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                    .getString("offline_mode", "")
                if (storedStatus == "true" || storedStatus == "") {
                    isOnline?.let { online ->
                        if (online) {
                            if (!AppConfig.skipOnlineNotice) {
                                HtmlUtils.resolveText(getString(R.string.network_online),HomeToastCallback(this))
                            }
                        } else {
                            HtmlUtils.resolveText(getString(R.string.network_offline),HomeErrorToastCallback(this))
                        }
                    }
                }
                AppConfig.skipOnlineNotice = false
            }
            // Offline mode already on: warns when there is no connection and keeps the flag set.
            if (AppConfig.isOfflineMode(this)) {
                if (!Utils.isNetworkConnected(this)) {
                    HtmlUtils.resolveText(getString(R.string.network_offline)) {
                        Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
                    }
                }
                AppConfig.setOfflineMode(this, true)
            } else {
                AppConfig.setOfflineMode(this, false)
                AppConfig.skipOnlineNotice = false
                // Not offline mode and no connection: the bar is hidden and DefaultDataFragment
                // covers the page.
                if (!Utils.isOnline(this)) {
                    hideBottomBar()
                    this.showFragment(DefaultDataFragment(), true)
                }
            }
        } else {
            // Offline mode disabled in the settings: any stored offline_mode other than "false" is
            // removed.
            AppConfig.offlineMode = false
            val storedStatus = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                .getString("offline_mode", "")
            if (storedStatus != "false") {
                getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit()
                    .remove("offline_mode").apply()
            }
            AppConfig.skipOnlineNotice = false
            if (!Utils.isOnline(this)) {
                hideBottomBar()
                this.showFragment(DefaultDataFragment(), true)
            }
        }



    }

    /**
     * Handles permission results for the app permissions and geo-location
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Geo-location results are forwarded only when the current page is a web view; other
            // pages ignore them.
            54 -> {
                Logger.log(HomeActivity::class.java.name, "Geo Location $requestCode")
                try {
                    (currentFragment as? WebViewFragment)?.handleGeoPermissionResult(
                        requestCode, permissions, grantResults
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Follows the notification request from onCreate: it collects every permission enabled
            // in the app settings that is not yet granted and requests them together with code
            // 100.
            111 -> {
                val list: MutableList<String> = ArrayList()

                // Permission flags from the app settings
                val is_enable_camera_permission =
                    if (defaultData?.theme?.app_settings?.android_permissions?.is_enable_camera_permission == 1) {
                        true
                    } else {
                        false
                    }
                val is_enable_contacts_permission =
                    if (defaultData?.theme?.app_settings?.android_permissions?.is_enable_contacts_permission == 1) {
                        true
                    } else {
                        false
                    }
                val is_enable_microphone_permission =
                    if (defaultData?.theme?.app_settings?.android_permissions?.is_enable_microphone_permission == 1) {
                        true
                    } else {
                        false
                    }
                val is_enable_foreground_location_permission =
                    if (defaultData?.theme?.app_settings?.android_permissions?.is_enable_foreground_location_permission == 1) {
                        true
                    } else {
                        false
                    }
                val is_enable_background_location_permission =
                    if (defaultData?.theme?.app_settings?.android_permissions?.is_enable_background_location_permission == 1) {
                        true
                    } else {
                        false
                    }

                val is_enable_photos_permission =
                    if (defaultData?.theme?.app_settings?.android_permissions?.is_enable_photos_permission == 1) {
                        true
                    } else {
                        false
                    }
                val is_enable_videos_permission =
                    if (defaultData?.theme?.app_settings?.android_permissions?.is_enable_videos_permission == 1) {
                        true
                    } else {
                        false
                    }
                // The notification permission is added again when still missing, but only on API
                // 33 and above.
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        list.add(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
                if (is_enable_camera_permission) {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.CAMERA)
                    }
                    // The camera setting also asks for storage access, and for READ_MEDIA_IMAGES
                    // on API 33 and above.
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            list.add(Manifest.permission.READ_MEDIA_IMAGES)
                        }
                    }
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                if (is_enable_photos_permission) {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.READ_MEDIA_IMAGES
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Below API 33 the photo permission becomes the storage read and write
                        // permissions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            list.add(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }

                if (is_enable_videos_permission) {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.READ_MEDIA_VIDEO
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            list.add(Manifest.permission.READ_MEDIA_VIDEO)
                        } else {
                            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }

                if (is_enable_microphone_permission) {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // The microphone setting also adds READ_MEDIA_AUDIO on API 33 and above.
                        list.add(Manifest.permission.RECORD_AUDIO)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            list.add(Manifest.permission.READ_MEDIA_AUDIO)
                        }
                    }
                }
                if (is_enable_contacts_permission) {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.READ_CONTACTS)
                    }
                }
                if (is_enable_foreground_location_permission) {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Coarse and fine location are asked for together.
                        list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        list.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
                if (is_enable_background_location_permission) {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Background location itself is asked for only on API 29 and above, but
                        // coarse and fine are added on every version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            list.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        }
                        list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        list.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
                val total_permissions = list.toTypedArray()
                if (ContextCompat.checkSelfPermission(
                        this, ""
                    ) != PackageManager.PERMISSION_GRANTED && total_permissions.isNotEmpty()
                ) {
                    // Code 100 has no branch in this method, so its result only reaches the super
                    // call.
                    ActivityCompat.requestPermissions(
                        this, total_permissions, 100
                    )
                }
                if (grantResults.isNotEmpty()) {
                    val firstResult = grantResults[0]
                }
            }
        }
    }

    /**
     * Updates chat float UI based on subscription and settings
     */
    fun setChatFloatVisible(visible: Boolean) {
        // Showing needs showFloatingChatIcon 1; passing false always hides the view.
        val shouldShow = if (visible) {
            defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1
        } else {
            false
        }

        if (shouldShow) {
            mBinding.imgChatFloat.visibility = View.VISIBLE
        } else {
            mBinding.imgChatFloat.visibility = View.GONE
        }
    }


    /**
     * On the first start, when no page was chosen and a menu should show, it opens the default
     * menu over the page and marks item 0. It then clamps currentPage: 5 or more becomes 4, -1
     * becomes 0, and the bar is selected to match. Example: a default overflow item in slot 5
     * leaves bar item 4 selected. Both first-launch flags are then cleared.
     */
    override fun onStart() {
        super.onStart()
        val menu = defaultData?.theme?.app_settings?.menu

        // isBottomMenuAllowed starts from Utils.isFirstLaunch, so this runs only on the first
        // start of a first launch.
        if (currentPage == -1 && isBottomMenuAllowed && shouldShowMenu()) {
            isBottomMenuAllowed = false

            menu?.default_menu?.let {
                val fragment = createFragment(it, true)
                fragment?.let {
                    currentPage = 0
                    mBinding.bottomBar.selectItem(0)
                    showFragment(fragment, true)
                }
            }
        }

        if (currentPage != -1) {
            if (currentPage!! >= 5) {
                currentPage = 4
                mBinding.bottomBar.selectItem(4)
            }
        } else {
            currentPage = 0
            mBinding.bottomBar.selectItem(0)
        }
        isBottomMenuAllowed = false
        Utils.isFirstLaunch = false
    }

    override fun onResume() {
        super.onResume()

        // Stored billing and shipping data are removed on every resume.
        this.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .remove("local_billing_data").apply()
        this.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .remove("local_shipping_data").apply()

        // Show a pending notification
        if (Utils.isInitialized) {
            // A notification stored while the screen was not ready is opened once and the flag
            // cleared.
            openNotification(Utils.notificationHandler)
            Utils.isInitialized = false
        }
    }

    /**
     * Opens the fragment at this list position over the current page; positions beyond the list
     * are ignored.
     */
    override fun onMenuItemSelected(item: BottomMenuEntry, position: Int) {
        // Switch to selected fragment
        if (fragments.size > position) {
            showFragment(fragments[position], true)
        }
    }

    /**
     * A stored offline_mode of "true" or unset leaves the screen as it is; any other value hides
     * the floating chat, since 1 is not 0 in updateChatFloatVisibility.
     */
    override fun handleNetworkLost() {
        val offlineMode =
            this.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(
                "offline_mode", ""
            ).toString()
        if (offlineMode == "true" || offlineMode == "") {
        } else {
            runOnUiThread {
                updateChatFloatVisibility(1)
            }
        }
    }

    /**
     * Only acts while a navigator is registered; it notifies it, clears it inside its callback and
     * shows the floating chat again.
     */
    override fun handleNetworkAvailable() {
        if (navigator != null) {
            runOnUiThread {
                // The offline page removes itself; it then stops being the navigator.
                navigator?.onDefaultFragmentReady { navigator = null }
                updateChatFloatVisibility(0)
            }
        }
    }

    /**
     * With the exit prompt setting at 1, the app closes only if the sheet reports true; otherwise
     * it closes at once.
     */
    fun handleBackPress() {
        val promtOnExit = defaultData?.theme?.app_settings?.general_settings?.enable_prompt_on_exit
        if (promtOnExit == 1) {
            showBottomSheet("exit") {
                if (it) finishAffinity()
            }
        } else {
            finishAffinity()
        }
    }

    /**
     * Pushes the fragment over the current page through the view fragment, passing trigger
     * through; failures are only printed.
     */
    fun showFragment(fragment: Fragment, trigger: Boolean) {
        try {
            mBinding.viewFragment.replaceFragment(fragment, trigger)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * true means the header is dark: the flags are replaced, which drops LIGHT_STATUS_BAR and
     * gives light icons. false keeps the current flags and adds dark icons.
     */
    fun applySystemUiMode(dark: Boolean) {
        if (dark) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            // Keep the current flags and switch the status bar to dark icons
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Finds the position among the first four bottom menu items that matches the
     * given item type and menu, or -1 when none matches.
     */
    fun getMenuPosition(itemType: String?, menus: CustomProMenus?): Int {
        // index counts every entry in iteration order, matching or not, so it is the item's place
        // in menuItemsByPosition. Example: types [home, cart, profile, search] with "cart" and no
        // menu give 1; a match at index 4 or later gives -1.
        var result = -1
        var index = -1
        for (entry in menuItemsByPosition.entries) {
            val value = entry.value
            index++
            if (value.item_type != itemType) {
                continue
            }
            if (index >= 4) {
                break
            }
            if (menus == null) {
                return index
            }
            when (value.item_type) {
                "orders", "profile", "cart", "chat", "home", "settings" -> {
                    if (value.item_name == menus.item_name) {
                        result = index
                    }
                    break
                }

                "web_view" -> {
                    // For web views the first item of that type decides: it matches only with the
                    // same URL and name, otherwise the result is -1.
                    return if (value.web_view_url == menus.web_view_url && value.item_name == menus.item_name) index else result
                }

                "search", "taxonomy", "pages", "post_search", "page_list", "blog_list", "post_categories", "post_type" -> {
                    // List and search types must agree on post type, slug, individual id and name;
                    // otherwise the scan goes on to later items.
                    if (value.post_type == menus.post_type && value.slug == menus.slug
                        && menus.individual_selected_item_id == value.invidual_selected_item_id
                        && value.item_name == menus.item_name
                    ) {
                        return index
                    }
                }

                else -> return result
            }
        }
        return result
    }

    /**
     * Updates chat float visibility based on page and settings
     */
    fun updateChatFloatVisibility(page: Int) {
        // 0 shows both floating chat views when an active module exists and the icon setting is 1;
        // any other value hides them. onCreate passes View.VISIBLE (0) and View.GONE (8), and
        // handleNetworkLost passes 1.
        try {
            if (page == 0) {
                if (defaultData?.theme?.subscription_add_ons?.customer_support_modules?.data?.isNotEmpty() == true && defaultData?.theme?.subscription_add_ons?.customer_support_modules?.data?.any { it.module_status == 1 } == true) {
                    if (defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1) {
                        mBinding.imgChatFloat.visibility = View.VISIBLE
                        mBinding.relChatFloat.visibility = View.VISIBLE
                    }
                }
            } else {
                mBinding.imgChatFloat.visibility = View.GONE
                mBinding.relChatFloat.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates status bar style based on theme
     */
    fun updateStatusBarStyle() {
        // Skipped in the dark theme; otherwise each header colour with a hex is converted, its
        // luminance computed, and dark icons or light icons are chosen by how many colours are
        // dark.
        if (AppConfig.themeMode !== AppTheme.ThemeMode.DARK) {
            val theme = AppConfig.getHeaderBackgroundColor()
            // Loads the default data if it is still missing, so later callers find it set.
            if (defaultData == null) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                defaultData = ApiData.instance!!.getDefaultData(this)
            }
            var isAllWhite = false
            if (theme.colors?.isNotEmpty() == true) {
                val colors = theme.colors ?: listOf(ColorEntry())

                val colorLuminance: MutableList<androidx.compose.ui.graphics.Color> = ArrayList()
                for (i in colors.indices) {
                    if (colors[i].hex != null) {
                        val colorCode = colors[i].hex ?: "#000000"
                        val opacity = (colors[i].alpha ?: 1f)
                        // parseColor throws for a malformed hex, and this method has no catch.
                        val color = Color.parseColor(colorCode)
                        val newColor =
                            androidx.core.graphics.ColorUtils.setAlphaComponent(color, (opacity * 255).roundToInt())
                        colorLuminance.add(androidx.compose.ui.graphics.Color(newColor))
                    }
                }
                val isWhiteColor = colorLuminance.map {
                    val r = it.red
                    val g = it.green
                    val b = it.blue

                    // Luminance formula: 0.299R + 0.587G + 0.114B
                    val luminance = 0.299 * r + 0.587 * g + 0.114 * b
                    Logger.log("Base Library", "Lum----- $luminance , $it")
                    // A color below half luminance counts as dark; when at least half
                    // of the colors are dark the dark mode is used
                    luminance < 0.5
                }

                val count: Int = isWhiteColor.count { it }
                // Example: one dark and one light colour give 1 / 2 = 0.5, which selects light
                // icons. When no colour has a hex, 0.0 / 0.0 is NaN, the comparison is false and
                // dark icons are used.
                isAllWhite = (count.toDouble() / colorLuminance.size.toDouble()) >= 0.5
                Logger.log("Base Library", "--------Status----------Dark--------- $isAllWhite")
            } else {
                isAllWhite = false
            }


            applySystemUiMode(isAllWhite)

        }

    }

    companion object {
        /**
         * Initial value of selectedIndex and the page clearState resets.
         */
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun hasBlackIcon(item: BottomMenuItems) =
            try {
                item.item_icon_flaticon_color != null && item.item_icon_flaticon_color == "black"
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
    }
    /** Shows the bottom bar again (hidden by the no-network page); as always only with more than one entry. */
    fun showBottomBar() {
        updateBottomBarVisibility()
    }

    /** Closes the screens opened over the current page. */
    fun clearFragments() {
        try {
            // Resets only the page now shown, so screens stacked over other pages stay.
            mBinding.viewFragment.resetPage(mBinding.viewFragment.currentPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A screen found the network back: the no-network page (the navigator) goes and the bottom bar returns. */
    fun onNetworkRestored() {
        if (navigator != null) {
            // Runs only while a navigator is registered: the navigator is cleared inside its
            // callback, the bar is shown again when it has more than one entry, and the chat icon
            // is restored.
            navigator?.onDefaultFragmentReady { navigator = null }
            showBottomBar()
            updateChatFloatVisibility(0)
        }
    }

    /** A page attached inside the home screen (MultiSiteFragment): status bar and bottom bar are set again for it. */
    fun refreshHome() {
        // The status bar style is computed again before the bar's visibility is restored.
        updateStatusBarStyle()
        showBottomBar()
    }

    /** Closes the screens opened over the home pages (e.g. after an order), before the caller selects a page again. */
    fun clearState() {
        // Always resets page 0, whatever page is current.
        mBinding.viewFragment.resetPage(DEFAULT_INDEX)
    }


    /**
     * The payment screen's navigation (app.ui.AMSProgressHandler): the order-details id opens the
     * order details with the given arguments.
     */
    override fun navigateTo(destinationId: Int, args: android.os.Bundle, requestCode: Int) {
        // Only the order-details destination is handled; other ids are ignored and requestCode is
        // not used.
        if (destinationId == R.id.orderDetails) {
            showFragment(app.checkout.OrderDetailsFragment().apply { arguments = args }, true)
        }
    }

    /** Closes the top screen (the payment screen's "back to" navigation). */
    override fun popBackStack(destinationId: Int, inclusive: Boolean) {
        // Pops only the top entry of the activity's fragment back stack, whatever destinationId
        // and inclusive say.
        supportFragmentManager.popBackStack()
    }
}
