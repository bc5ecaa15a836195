package cysalix.genesismatrimony.android.ui.activities

import com.obvomex.baselibrary.viewFragment.BottomMenuAdapter
import alerts.HtmlUtils
import callbacks.BottomBarListener
import chat.ChatConfig
import common.CoroutineLauncher
import common.Logger
import concurrency.DetailsRepository
import concurrency.ProductListListener
import config.AppConfig
import databinding.HomeActivityBinding
import floatingchat.FloatingChatContent
import floatingchat.FloatingChatValue
import app.checkout.DashboardFragment
import app.checkout.DefaultDataFragment
import fragments.WebViewFragment
import app.ui.callbacks.HomeNotificationClickListener
import app.ui.callbacks.MiuiPermissionEditorLauncher
import app.ui.callbacks.NotificationPermissionRequester
import app.productlist.NavigationClickListener
import app.productlist.PasswordClickListener
import app.theme.AppTheme
import app.theme.ShimmerViewModel
import app.theme.ThemeColors
import app.theme.ThemeUi
import app.util.Utils

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.fragment.app.Fragment

import com.obvomex.chatlibrary.AMSChatViewImpl
import com.onesignal.OneSignal

import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.BottomMenuItems
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData

import java.util.Locale

import kotlin.jvm.internal.Ref

class HomeActivity : BaseActivity(), BottomBarListener{

    var currentPage: Int? = null
    var selectedIndex = 0

    lateinit var mBinding: HomeActivityBinding


    lateinit var bottomMenuAdapter: BottomMenuAdapter

    val fragments = ArrayList<Fragment>()

    lateinit var currentFragment: Fragment
    var defaultData: DefaultData? = null
    lateinit var webViewFragment: WebViewFragment

    lateinit var bottomMenuList:ArrayList<BottomMenuItems?>

    lateinit var dashboardItems:ArrayList<DashboardDataItem?>
    lateinit var menuItemsByPosition: HashMap<Int, BottomMenuItems>

    var dataLoaded = false
    var badgeBaseId = 0

    var bottomBarState = FloatingChatValue()

    val viewModel: ShimmerViewModel by viewModels()

    var isBottomMenuAllowed= false

    /*
     * Startup flow: inflates the layout, sets up OneSignal and the AWS icon urls, builds the
     * bottom menu or the default page, and wires the chat and offline-mode listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = HomeActivityBinding.inflate(layoutInflater)
        // Starts true so the observer's first emission, which reports the current state rather
        // than a change, does not show an "online" message at launch.
        AppConfig.skipOnlineNotice = true
        setContentView(mBinding.root)
        applyStatusBarStyle()
        Utils.isLoaded = false
        val apiInstance = ApiData.getInstance()
        defaultData = apiInstance.getDefaultData(this);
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
                // Only MODE_ALLOWED counts as granted; ignored, errored and default modes all lead
                // to the settings sheet below.
                isGranted = result == AppOpsManager.MODE_ALLOWED

            } catch (e: Exception) {
                Log.d("Exception", e.toString())

                // A failed reflective lookup counts as granted, so devices without this hidden
                // method never get the settings sheet.
                isGranted = true
            }
            if(!isGranted){
                showBottomSheet("settings",MiuiPermissionEditorLauncher(this))
            }
        }
        // A failed profile fetch yields null, so OneSignal receives an empty email instead of
        // startup being aborted.
        val userProfileData = try {
            apiInstance.getUserProfileData(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        // Any OneSignal setup failure is logged and skipped; the rest of onCreate still runs.
        try {
            val email = userProfileData?.email ?: ""
            OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")
            OneSignal.getLocation().setShared(true)
            OneSignal.getUser().setLanguage(Locale.getDefault().language)
            Logger.log("ValueOfLanguage", Locale.getDefault().language.toString())
            // Add tags
            OneSignal.getUser().addTag("X-App-Code-Ver", "2.1.22")
            OneSignal.getUser().addEmail(email)
            OneSignal.getNotifications()
                .addClickListener(HomeNotificationClickListener(this))

            CoroutineLauncher.launch(
                DetailsRepository.scopeOf(ProductListListener.dispatcher), null,
                0, NotificationPermissionRequester(null), 3
            )

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        /*_________ Language Setting if user is using cms language changer_______*/
        val languageStatus =
            defaultData?.theme?.subscription_add_ons?.language_support_feature?.status
        // Only status 1 applies the stored language; otherwise the system locale stays in effect.
        if (languageStatus == 1) {
            val storedLanguageCode = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                .getString("selected_language_code", "")
            applyLanguage(storedLanguageCode.toString())
        }
        /*_______ Preparing Aws icon urls ______*/
        Utils.clientSecret =
            defaultData!!.aws_url + '/' + defaultData!!.aws_directory?.icons?.light + '/'
        Utils.clientId = defaultData!!.aws_url + '/' + defaultData!!.aws_directory?.icons?.bold + '/'
        Utils.mergeAppName =
            defaultData!!.aws_url + '/' + defaultData!!.aws_directory?.icons?.regular + '/'
        // This base also has user_id and app_id segments, as in "base/7/9/fi/".
        Utils.consentData =
            defaultData!!.aws_url + '/' + defaultData!!.user_id + '/' + defaultData!!.app_id + '/' + defaultData!!.aws_directory?.icons?.flaticon + '/'

        ApiData.getInstance().applyBaseStyle(defaultData)
        val isAppBottomMenuEnable = defaultData!!.theme?.app_settings?.app_bottom_menu
        // The bottom menu is built only when it is enabled and at least one item has status 1;
        // otherwise a single page is shown at index 0.
        val isBottomMenuEnable = isAppBottomMenuEnable?.enable_bottom_menu == 1 && isAppBottomMenuEnable?.bottom_menu_items?.any { it.status == 1 } == true
        if (isBottomMenuEnable) {
            setupBottomMenu(defaultData!!)

        }else {
            mBinding.amsBottomBar.visibility = View.GONE
            val bundle = Bundle().apply { putBoolean("fromBottom", true) }
            var fragment: Fragment
            val dashData = ApiData.getInstance().getDashboardData(this)
            val menus =
                defaultData?.theme?.app_settings?.menu?.default_menu
            // A configured default menu takes priority over dashboard data; if createFragment
            // returns null, the dashboard is used.
            if (shouldShowMenu() && menus != null) {
                isBottomMenuAllowed = false
                fragment = createFragment(menus, true) ?: DashboardFragment()
            } else if(dashData?.isNotEmpty() == true ){
                 // Only enabled dashboard items (enable == 1) decide whether the home page is a
                 // web view.
                 val filterList  =dashData.filter { it.enable == 1 }
                if (filterList.isNotEmpty() && isWebViewLayout(filterList)){
                    // Takes the last enabled item, not the first; its first value supplies the URL
                    // that is loaded.
                    val firstItem  = filterList[filterList.size-1]
                    val list =  firstItem.value
                    // A web view also needs a non-empty value list, because index 0 is read on the
                    // next lines; otherwise the dashboard is used.
                    if (firstItem.style.view_type == "web_view" && list!=null && list.isNotEmpty()){
                        fragment = WebViewFragment()
                        bundle.putString("url", (firstItem.value!![0] as Value).target_url)
                        // disable_webview_header is true in both branches; only show_home_header
                        // depends on the header setting.
                        if (isHeaderEnabled()){
                            bundle.putBoolean("show_home_header",true)
                            bundle.putBoolean("disable_webview_header",true)
                        }else {
                            bundle.putBoolean("show_home_header",false)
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

            // Adapter, fragment list and currentPage must all agree on index 0 for this single
            // page.
            bottomMenuAdapter.addFragment(fragment, 0)
            fragments.add(fragment)
            mBinding.bottomMenuView.setViewAdapter(bottomMenuAdapter)
            loadPageFragment(0)
            currentPage = 0
        }
        try {
            // Permission is requested only on Android 13 (TIRAMISU) and above, where
            // POST_NOTIFICATIONS exists; result code 111 identifies this request.
            if (j3.a_2.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ) {
                i3.a_2.a(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 111)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        mBinding.ivAllApps.visibility = View.GONE
        mBinding.ivAllApps.setOnClickListener(NavigationClickListener(this, 4))
        /*_________________ Customer support call i.e intercom ____________*/
        try {
            // Any malformed support-module data is caught, so chat setup failing does not block
            // the rest of startup.
            if (defaultData?.theme?.subscription_add_ons != null) {
                val selectedStatus = defaultData!!.theme!!.subscription_add_ons?.customer_support_modules?.status == 1
                val data = defaultData!!.theme!!.subscription_add_ons?.customer_support_modules?.data
                var isChat = false
                var intercomApi: String? = null
                var intercomAppId: String? = null
                // The first module that is active, shows chat on all screens, has module data and
                // is named "intercom" wins; later ones are ignored because of the break.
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
                    // Both the app id and the API key are required; with either missing, no chat
                    // config is applied even though isChat is true.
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
                        chatView.b(this, this)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        updateCartBadge()
        /*________ floating chat icon functionality  _____*/
        val data =
            defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon
        // The floating icon is made visible whenever the flag is 1, but its content is only set
        // when at least one support module is active.
        if (data == 1) {
            val chatSetting = defaultData?.theme?.subscription_add_ons?.customer_support_modules
            mBinding.imgChatFloat.visibility = View.VISIBLE
            if (chatSetting?.data?.any { it.module_status == 1 } == true) {
                bottomBarState = FloatingChatValue()
                val awsUrl =
                    defaultData?.aws_url + '/' + defaultData?.user_id + '/' + defaultData?.app_id + '/' + defaultData?.aws_directory?.icons?.flaticon + '/'
                bottomBarState.iconUrl=
                    awsUrl + chatSetting?.chatSetting?.floatingChatIconName
                bottomBarState.background =
                    AppConfig.toColorValue(chatSetting?.chatSetting?.floatingChatIconBgColorObject?.app_data)
                val back = AppConfig.toColorValue(
                    chatSetting?.chatSetting?.floatingChatIconColorObject?.app_data
                )
                // Only the first configured color is used for the icon; with no colors the default
                // icon color below stays in effect.
                if (!back.colors.isNullOrEmpty()) {
                    bottomBarState.iconColor = back.colors!![0]
                }
                // Only the "black" icon type is tinted; every other value leaves the icon untinted
                // outside dark mode.
                if (chatSetting?.chatSetting?.floatingChatIconType == "black") {
                    bottomBarState.isTinted = true
                } else {
                    bottomBarState.isTinted = false
                }
                updateChatFloatVisibility(0)
                val view = mBinding.imgChatFloat
                val chatValue = bottomBarState
                val backgroundRef = Ref.ObjectRef<Any?>()
                val background = chatValue.background
                // With no background configured, backgroundRef stays null.
                if (background != null) {
                    backgroundRef.element = ThemeUi.toBackground(
                        ThemeColors.backgroundFor(
                            ThemeColors.defaultBackground,
                            ThemeColors.alternateBackground,
                            background
                        )
                    )
                }
                var iconColor: Long = k1.v_2.d
                val iconColorEntry = chatValue.iconColor
                if (iconColorEntry != null) {
                    iconColor =  ThemeColors.iconColorFor(ThemeColors.defaultIcon,ThemeColors.alternateIcon,iconColorEntry)
                }
                val filterRef = Ref.ObjectRef<Any?>()
                // The color filter is created only in dark mode or for tinted icons; otherwise
                // filterRef stays null and the icon keeps its own colors.
                if (AppTheme.mode == AppTheme.ThemeMode.DARK || chatValue.isTinted) {
                    // tint the icon with blend mode 5 (src-in)
                    filterRef.element = k1.n_2(
                        iconColor, 5, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            k1.o_2.a.a(iconColor, 5)
                        } else {
                            @Suppress("DEPRECATION")
                            PorterDuffColorFilter(
                                k1.x_2.i(iconColor),
                                k1.a_2.b(5)
                            )
                        }
                    )
                }
                Logger.log(
                    "Base Library",
                    "----Float Image----- " + chatValue.iconUrl
                )
                val composeView = view.o!!
                composeView.setContent(
                    a1.a_2(1926369622, FloatingChatContent(backgroundRef, chatValue, filterRef), true)
                )
            }
            mBinding.imgChatFloat.setOnClickListener(
                PasswordClickListener(
                    this,
                    3
                )
            )


        }
        val enableOfflineMode =
            defaultData?.theme?.app_settings?.general_settings?.enable_offline_mode ?: 0
        // Offline mode is on only when the setting is exactly 1; a missing setting counts as 0.
        if (enableOfflineMode == 1) {
            val vm = viewModel
            unnamed.ConnectivityObserver(this, vm)
            vm.networkStatus.observe(this) { isOnline ->
                val storedStatus = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                    .getString("offline_mode", "")
                // A missing value ("") is treated like "true", so notices appear until the user
                // explicitly turns offline mode off.
                if (storedStatus == "true" || storedStatus == "") {
                    isOnline?.let { online ->
                        if (online) {
                            if (!AppConfig.skipOnlineNotice) {
                                HtmlUtils.showMessage(getString(R.string.network_online),HomeToastCallback(this))
                            }
                        } else {
                            HtmlUtils.showMessage(getString(R.string.network_offline),HomeErrorToastCallback(this))
                        }
                    }
                }
                // Cleared after every emission, so only the first one is ever silenced and later
                // reconnections do show the online message.
                AppConfig.skipOnlineNotice = false
            }
            // Offline mode already saved: content may be shown while disconnected, so only a toast
            // is raised and the saved flag stays true.
            if (AppConfig.isOfflineModeSaved(this)) {
                if (!Utils.isNetworkConnected(this)) {
                    HtmlUtils.showMessage(getString(R.string.network_offline)) {
                        Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
                    }
                }
                AppConfig.saveOfflineMode(this, true)
            } else {
                // Not saved yet: with no connection the bottom bar is hidden and
                // DefaultDataFragment replaces the normal content.
                AppConfig.saveOfflineMode(this, false)
                AppConfig.skipOnlineNotice = false
                if (!Utils.isOnline(this)) {
                    hideBottomBar()
                    this.showFragment(DefaultDataFragment(), true)
                }
            }
        } else {
            AppConfig.isOfflineMode = false
            val storedStatus = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                .getString("offline_mode", "")
            // Removes the stored value unless it is exactly "false"; an explicit "false" is kept
            // while offline mode is disabled in the config.
            if (storedStatus != "false") {
                getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit()
                    .remove("offline_mode").apply()
            }
            AppConfig.skipOnlineNotice = false
            // Offline mode is disabled here, so any missing connection always falls back to
            // DefaultDataFragment.
            if (!Utils.isOnline(this)) {
                hideBottomBar()
                this.showFragment(DefaultDataFragment(), true)
            }
        }



    }

}
