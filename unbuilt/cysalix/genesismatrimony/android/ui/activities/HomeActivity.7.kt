package cysalix.genesismatrimony.android.ui.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import bottombar.BottomBarListener
import chat.FloatingChatValue
import app.theme2.AppConfig
import databinding.HomeActivityBinding
import app.checkout.CustomChatFragment
import fragments.MessageFragment
import app.checkout.SettingsBottomSheet
import fragments.WebViewFragment
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.customerLanguage.CustomerLanguageModel
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.notifications.NotificationHandler
import app.logging.Logger
import navigation.HomeNavigationListener
import app.theme.AppTheme
import app.util.Utils
import java.util.Locale

class HomeActivity : BaseActivity(), BottomBarListener {

    lateinit var mBinding: HomeActivityBinding

    val fragments: ArrayList<Fragment?> = ArrayList()

    lateinit var homeWebViewFragment: WebViewFragment

    var dataLoaded = false

    var currentFragment: Fragment? = null

    var selectedIndex = 0

    var defaultData: DefaultData? = null

    var savedPosition: Int? = null

    var badgeBaseId = 0

    var navigator: HomeNavigationListener? = null

    /**
     * Bottom menu entries; the bottom bar is shown only when there is more than one.
     */
    val bottomMenuList: ArrayList<Any?> = ArrayList()

    var bottomBarState: FloatingChatValue? = null

    var isBottomMenuAllowed = false

    fun clearWebViewCaches() {
        val fragmentList = fragments
        for (i in fragmentList.indices) {
            val fragment = fragmentList[i]
            if (fragment is WebViewFragment) {
                val webView = fragment.amsWebView
                if (webView != null) {
                    val settings = webView.o
                    settings?.clearCache(true)

                    // This clears cookies for every WebView in the process, not only this
                    // fragment's. It runs again for each WebView fragment in the list.
                    CookieManager.getInstance().removeAllCookies { }

                    // After clearing, the page reloads from its stored value so it is fetched
                    // again without the cache.
                    if (fragment.amsWebView?.Q != null)
                        fragment.amsWebView?.x(fragment.amsWebView?.Q.toString())
                }
            }
        }
    }

    fun attachFragment(fragment: Fragment) {
        try {
            mBinding.viewFragment.o?.c(fragment, mBinding.viewFragment.p)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateCartBadge() {
        if (ApiData.getInstance() == null)
            ApiData.setInstance(ApiData())

        val cartItems = ApiData.getCartProducts(this@HomeActivity)
        // The badge shows the total quantity, not the number of lines. Two products with
        // quantities 2 and 3 give 5.
        val count = cartItems.sumOf { product -> product.quantity.toInt() }

        // The cart badge view id is badgeBaseId offset by 600
        if (count == 0) {
            val bottomBar = mBinding.bottomBar
            try {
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

    fun applyLanguage(language: String) {
        var languageCode: String
        var customerLanguageModel: CustomerLanguageModel?

        val languages = Utils.getCustomerLanguages()
        val sharedPref = getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE,
        )
        val selectedLanguage = sharedPref.getString("selected_language_name", "").toString()

        // An empty language or "0" means none was passed, so the default data's language is used,
        // cut at the first "_" so that "fr_FR" becomes "fr".
        val local: String = if (language.isNotEmpty() && language != "0") {
            language
        } else {
            defaultData?.language.toString().split("_").first()
        }

        // With no saved choice, match the locale against the languages. Once a name has been
        // saved, that saved name wins over the language argument.
        if (selectedLanguage.isEmpty()) {
            // Languages whose system code or code matches the local language
            val finalList = languages.filter { lang ->
                val systemLanguageCode =
                    (lang as CustomerLanguageModel)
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
                // Only the language part of the system code is kept, so "pt_BR" gives "pt" and
                // "zh-TW" gives "zh". This is what goes into Locale below.
                languageCode = finalList.first().systemCode

                if (languageCode.contains("_")) {
                    languageCode = languageCode.split("_").first()
                } else if (languageCode.contains("-")) {
                    languageCode = languageCode.split("-").first()
                }

                sharedPref.edit {
                    putString("language", finalList.first().name)
                }
            } else {
                // With no match, fall back to English under its display name, so the saved name
                // and the "en" code agree.
                sharedPref.edit {
                    putString("language", "English (UK)")
                }
                languageCode = "en"
            }
        } else {
            customerLanguageModel =
                languages.first { (it as CustomerLanguageModel).name == selectedLanguage } as CustomerLanguageModel

            languageCode = customerLanguageModel.systemCode

            if (languageCode.contains("_")) {
                languageCode = languageCode.split("_").first()
            } else if (languageCode.contains("-")) {
                languageCode = languageCode.split("-").first()
            }

            sharedPref.edit {
                putString("language", selectedLanguage)
            }
        }

        // Both branches store the short code under "local", whatever display name was saved under
        // "language".
        sharedPref.edit {
            putString("local", languageCode)
        }

        val myLocale = Locale(languageCode)

        val res = resources
        val conf = res.configuration
        val dm = res.displayMetrics

        // The default locale, layout direction and resource configuration are all set here, so
        // strings and mirroring follow the same language.
        Locale.setDefault(myLocale)
        conf.setLayoutDirection(myLocale)
        conf.setLocale(myLocale)

        res.updateConfiguration(conf, dm)

        // Only RTL sets the decor view's direction. Switching back to LTR just clears the AppTheme
        // flag.
        if (conf.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            AppTheme.isRtl = true
        } else {
            AppTheme.isRtl = false
        }
    }

    fun openNotification(handler: NotificationHandler) {
        // A web URL wins over every other field of the notification. Next comes a bottom-menu page
        // matching the item type, and only then a separate fragment.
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
            val index = findMenuIndex(handler.item_type, null)
            if (index != -1) {
                selectPage(index)
            } else {
                val fragmentForNotification = createFragmentForNotification(handler)
                // A fragment is shown only if at least one notification field is non-empty. A
                // fully empty handler opens nothing.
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

    fun applyStatusBarStyle() {
        if (AppConfig.themeMode === AppTheme.ThemeMode.DARK) {
            // Lay the content out behind the status bar
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        } else {
            updateStatusBarStyle()
        }
        window.statusBarColor = Color.TRANSPARENT

        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rectangle = Rect()
        window.decorView
            .getWindowVisibleDisplayFrame(rectangle)
        // Only the bottom padding follows the insets. The keyboard, gesture and bar insets are
        // combined, so content sits above whichever is tallest. The top is left alone because the
        // content draws behind the transparent status bar.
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
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    fun updateBottomBarVisibility() {
        if (bottomMenuList.size > 1) {
            mBinding.bottomBar.setBottomBarVisibility(View.VISIBLE)
        } else {
            mBinding.bottomBar.setBottomBarVisibility(View.GONE)
        }
    }

    fun showBottomSheet(screenType: String, onResult: (Boolean) -> Unit) {
        val bottomSheet = SettingsBottomSheet()
        val args = Bundle().apply {
            putString("bottom_sheet_screen", screenType)
        }
        bottomSheet.arguments = args

        bottomSheet.show(supportFragmentManager, bottomSheet.tag)

        // Pass the sheet's result back to the caller
        bottomSheet.dismissListener = { confirmed ->
            onResult(confirmed)
        }
    }

    override fun onBottomBarViewAttached(v: View) {
    }

    override fun onBottomBarClick(v: View) {
        try {
            // The floating chat is shown by default on every tab change and hidden again below
            // only for the chat tab.
            updateChatFloatVisibility(View.VISIBLE)

            // A different tab loads its page. Tapping the selected tab again reloads it, and a
            // WebView page refreshes its current URL.
            if (selectedIndex != v.id) {
                loadPageFragment(v.id)

                currentFragment = mBinding.viewFragment.b(v.id)

                if (currentFragment != null && currentFragment is CustomChatFragment) {
                    val fragment = currentFragment as CustomChatFragment?
                    fragment!!.chatView!!.a(fragment.requireContext(), fragment.requireActivity())
                    updateChatFloatVisibility(View.GONE)
                }
            } else {
                loadPageFragment(v.id)
                mBinding.viewFragment.c(v.id)
                currentFragment = mBinding.viewFragment.b(v.id)

                if (currentFragment != null) {
                    if (currentFragment is WebViewFragment) {
                        val fragment = currentFragment as WebViewFragment?
                        if (fragment!!.amsWebView != null &&
                            fragment.amsWebView?.Q != null
                        ) {
                            fragment.amsWebView?.x(fragment.amsWebView?.Q.toString())
                        }
                    } else {
                        // Re-tapping the message tab refreshes the home WebView instead, but only
                        // after data has loaded, since homeWebViewFragment is lateinit.
                        if (currentFragment is MessageFragment && dataLoaded) {
                            if (homeWebViewFragment.amsWebView != null &&
                                homeWebViewFragment.amsWebView?.Q != null
                            )
                                homeWebViewFragment.amsWebView?.x(homeWebViewFragment.amsWebView?.Q.toString())
                        }
                    }
                }
            }

            // The index is recorded only after the handling above succeeds. If an exception is
            // thrown, the previous tab stays recorded as selected.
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

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both orientations restyle the bars, because the window's visible frame and insets change
        // on rotation.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            applyStatusBarStyle()
        }
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            applyStatusBarStyle()
        }
        val local =
            getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("api_theme", "")
        // The theme follows the system night mode only when the saved api_theme is "Default". Any
        // other value keeps the chosen theme.
        if (local.toString() == "Default") {
            val nightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (nightMode != Configuration.UI_MODE_NIGHT_NO) {
                Logger.log("Base Library", "---- Dark------ Configuration change ")
                // A restart through AnimationActivity happens only when the current mode disagrees
                // with the system. A matching mode leaves the screen as it is.
                if (AppConfig.themeMode === AppTheme.ThemeMode.LIGHT) {
                    // The mode is set back to DEFAULT before restarting, so the new screen
                    // resolves the theme from the system again.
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
}
