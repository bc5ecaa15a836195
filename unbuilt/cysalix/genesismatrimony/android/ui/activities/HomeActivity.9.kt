package cysalix.genesismatrimony.android.ui.activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.obvomex.baselibrary.viewFragment.BottomMenuAdapter
import config.AppConfig
import databinding.HomeActivityBinding
import fragments.WebViewFragment
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.BottomMenuItems
import cysalix.genesismatrimony.android.network.models.defaultData.CustomProMenus
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import j3.a_2
import k1.v_2
import k1.x_2
import listeners.BottomBarListener
import logging.Logger
import models.BottomMenuEntry
import com.obvomex.baselibrary.model.ColorEntry
import navigation.HomeNavigationListener
import tg.d0_2
import app.theme.AppTheme
import app.util.Utils

class HomeActivity : BaseActivity(), BottomBarListener {

    lateinit var mBinding: HomeActivityBinding
    lateinit var bottomMenuAdapter: BottomMenuAdapter

    var navigator: HomeNavigationListener? = null
    var isBottomMenuAllowed = false
    var defaultData: DefaultData? = null


    // Collection of UI references
    val fragments = mutableListOf<Fragment>()
    val dashboardItems = ArrayList<Fragment>()
    val bottomMenuList = mutableListOf<Any>()

    // State management
    var currentPage: Int? = null
    var currentFragment: Fragment? = null
    val menuItemsByPosition = HashMap<Int, BottomMenuItems>()
    var dataLoaded = false

    /**
     * Handles permission results for the app permissions and geo-location
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 54 forwards geolocation results to the visible web view. 111 rebuilds and re-requests
        // the list of still-missing permissions under code 100.
        when (requestCode) {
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
                // Notification permission is requested on Android 13 (TIRAMISU) and later, whether
                // or not any setting enables it.
                if (a_2.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        list.add(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
                if (is_enable_camera_permission) {
                    if (a_2.checkSelfPermission(
                            this, Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.CAMERA)
                    }
                    if (a_2.checkSelfPermission(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        // Android 13 split media access into per-type permissions, so images are
                        // also requested there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            list.add(Manifest.permission.READ_MEDIA_IMAGES)
                        }
                    }
                    if (a_2.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                if (is_enable_photos_permission) {
                    if (a_2.checkSelfPermission(
                            this, Manifest.permission.READ_MEDIA_IMAGES
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Below Android 13 the per-type media permissions do not exist, so the
                        // storage pair is requested instead. The same storage entry may appear
                        // more than once in the list.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            list.add(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }

                if (is_enable_videos_permission) {
                    if (a_2.checkSelfPermission(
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
                    if (a_2.checkSelfPermission(
                            this, Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.RECORD_AUDIO)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            list.add(Manifest.permission.READ_MEDIA_AUDIO)
                        }
                    }
                }
                if (is_enable_contacts_permission) {
                    if (a_2.checkSelfPermission(
                            this, Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.READ_CONTACTS)
                    }
                }
                if (is_enable_foreground_location_permission) {
                    if (a_2.checkSelfPermission(
                            this, Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        list.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
                if (is_enable_background_location_permission) {
                    if (a_2.checkSelfPermission(
                            this, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Background location exists from Android 10 (Q). Foreground location is
                        // requested with it in every case.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            list.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        }
                        list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        list.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
                val total_permissions = list.toTypedArray()
                if (a_2.checkSelfPermission(
                        this, ""
                    ) != PackageManager.PERMISSION_GRANTED && total_permissions.isNotEmpty()
                ) {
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
        // Passing false always hides the icon. true shows it only when showFloatingChatIcon is 1.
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


    override fun onStart() {
        super.onStart()
        val menu = defaultData?.theme?.app_settings?.menu

        // The default menu fragment is shown only once. isBottomMenuAllowed is cleared before and
        // after, so later starts skip this block.
        if (currentPage == -1 && isBottomMenuAllowed && shouldShowMenu()) {
            isBottomMenuAllowed = false

            menu?.default_menu?.let {
                val fragment = createFragment(it, true)
                fragment?.let {
                    currentPage = 0
                    mBinding.bottomNavigation.selectItem(0)
                    showFragment(fragment, true)
                }
            }
        }

        // Pages 5 and above are clamped to the last slot, so currentPage 7 becomes 4 and item 4 is
        // selected. -1 means no page yet and maps to 0.
        if (currentPage != -1) {
            if (currentPage!! >= 5) {
                currentPage = 4
                mBinding.bottomNavigation.selectItem(4)
            }
        } else {
            currentPage = 0
            mBinding.bottomNavigation.selectItem(0)
        }
        isBottomMenuAllowed = false
        // Marks that the first start has been handled for the whole app.
        AppConfig.isFirstStart = false
    }

    override fun onResume() {
        super.onResume()

        // Stored billing and shipping data are cleared on every resume, not just the first.
        this.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .remove("local_billing_data").apply()
        this.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .remove("local_shipping_data").apply()

        // Show a pending notification
        if (Utils.isInitialized) {
            openNotification(Utils.notificationHandler)
            Utils.isInitialized = false
        }
    }

    override fun onMenuItemSelected(item: BottomMenuEntry, position: Int) {
        // Switch to selected fragment
        if (fragments.size > position) {
            showFragment(fragments[position], true)
        }
    }

    override fun handleNetworkLost() {
        val offlineMode =
            this.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(
                "offline_mode", ""
            ).toString()
        // An unset preference counts the same as "true": the chat float keeps its state while
        // offline. Any other value hides it.
        if (offlineMode == "true" || offlineMode == "") {
        } else {
            runOnUiThread {
                updateChatFloatVisibility(1)
            }
        }
    }

    override fun handleNetworkAvailable() {
        // Nothing is updated until a navigator is attached. The chat float reappears only under
        // the page 0 rules.
        if (navigator != null) {
            runOnUiThread {
                navigator?.onInternetAvailable()
                updateChatFloatVisibility(0)
            }
        }
    }

    fun handleBackPress() {
        val promtOnExit = defaultData?.theme?.app_settings?.general_settings?.enable_prompt_on_exit
        // The prompt is shown only when enable_prompt_on_exit is exactly 1. finishAffinity closes
        // every activity in this task, not only this one.
        if (promtOnExit == 1) {
            showBottomSheet("exit") {
                if (it) finishAffinity()
            }
        } else {
            finishAffinity()
        }
    }

    fun showFragment(fragment: Fragment, trigger: Boolean) {
        // A failed fragment transaction is logged and the current fragment stays on screen.
        try {
            mBinding.fragmentContainer.replaceFragment(fragment, trigger)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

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
        var result = -1
        var index = -1
        // index counts entries in the map's iteration order, not the Int key. If the third entry
        // visited matches, the result is 2 even when its key is something else.
        for (entry in menuItemsByPosition.entries) {
            val value = entry.value
            index++
            if (value.item_type != itemType) {
                continue
            }
            // Only the first four positions (0 to 3) can be returned. A matching type found at the
            // fifth entry or later stops the search with the current result.
            if (index >= 4) {
                break
            }
            // With no menu to compare against, the first entry of the right type wins without
            // checking names.
            if (menus == null) {
                return index
            }
            // For these fixed screens, only the first entry of the matching type is checked. If
            // its name differs, the search stops and returns -1 instead of looking further.
            when (value.item_type) {
                "orders", "profile", "cart", "chat", "home", "settings" -> {
                    if (value.item_name == menus.item_name) {
                        result = index
                    }
                    break
                }

                "web_view" -> {
                    // A web view entry is decided by its first type match. The URL and the name
                    // must both be equal, otherwise the prior result (-1) is returned.
                    return if (value.web_view_url == menus.web_view_url && value.item_name == menus.item_name) index else result
                }

                "search", "taxonomy", "pages", "post_search", "page_list", "blog_list", "post_categories", "post_type" -> {
                    // Content entries must agree on post type, slug, selected item id and name. If
                    // they don't, the loop moves on to later entries of the same type.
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
        try {
            if (page == 0) {
                // The floating chat shows only when at least one support module has module_status
                // 1 and showFloatingChatIcon is 1. A nonzero page always hides both views,
                // whatever the settings.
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
        // Dark theme leaves the status bar flags untouched.
        if (AppConfig.themeMode !== AppTheme.ThemeMode.DARK) {
            val theme = AppConfig.getThemeColors()
            // defaultData is loaded lazily here, so the menu and chat lookups elsewhere can find
            // it after this runs.
            if (defaultData == null) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                defaultData = ApiData.instance!!.getDefaultData(this)
            }
            var isAllWhite = false
            if (theme.colors?.isNotEmpty() == true) {
                val colors = theme.colors ?: listOf(ColorEntry())

                val colorLuminance: MutableList<v_2> = ArrayList<v_2>()
                for (i in colors.indices) {
                    // Entries without a color are skipped, so they count toward neither the dark
                    // count nor the total.
                    if (colors[i].color != null) {
                        val colorCode = colors[i].color ?: "#000000"
                        val opacity = (colors[i].opacity ?: 1f)
                        val color = Color.parseColor(colorCode)
                        val newColor =
                            l3.a_2.c(color, d0_2.k(opacity))
                        colorLuminance.add(v_2(x_2.b(newColor)))
                    }
                }
                val isWhiteColor = colorLuminance.map {
                    val r = v_2.h(it.a)
                    val g = v_2.g(it.a)
                    val b = v_2.e(it.a)

                    // Luminance formula: 0.299R + 0.587G + 0.114B
                    val luminance = 0.299 * r + 0.587 * g + 0.114 * b
                    Logger.log("Base Library", "Lum----- $luminance , ${v_2.i(it.a)}")
                    // A color below half luminance counts as dark; when at least half
                    // of the colors are dark the dark mode is used
                    luminance < 0.5
                }

                val count: Int = isWhiteColor.count { it }
                // A worked case: if 3 of 5 parsed colors fall below 0.5, then 3 / 5 = 0.6 >= 0.5,
                // so the status bar switches to light icons being cleared. If every entry had a
                // null color, the size is 0 and 0.0 / 0.0 is NaN, which compares false.
                isAllWhite = (count.toDouble() / colorLuminance.size.toDouble()) >= 0.5
                Logger.log("Base Library", "--------Status----------Dark--------- $isAllWhite")
            } else {
                isAllWhite = false
            }


            // true replaces all UI flags and so drops SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. false keeps
            // the existing flags and adds it.
            applySystemUiMode(isAllWhite)

        }

    }

}
