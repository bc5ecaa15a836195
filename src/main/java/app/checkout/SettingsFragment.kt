/*
 * Builds and shows the app settings screen. createBinding inflates a layout holding a compose
 * settings view. onViewCreated reads cached default data and settings data from ApiData, works out
 * each row's visibility and label into the shared viewState, and hands that state to the view with
 * setUp. onResume only refreshes the notification flag and calls setUp again, so it relies on
 * onViewCreated having filled the rest of the state. Because viewState.listener is this fragment,
 * taps on rows come back through the SettingsView overrides, which open other fragments, open the
 * system notification settings page or change offline mode.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.viewbinding.ViewBinding
import com.obvomex.baselibrary.settings.AMSSettingViewCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import core.BaseFragment
import core.ApiHelper
import com.obvomex.baselibrary.settings.SettingsView
import com.obvomex.baselibrary.settings.SettingsViewState
import app.theme2.AppConfig
import app.logging.Logger
import app.util.Utils
import app.config.AppCredentials
import app.viewmodel.WishlistViewModel
import app.repository.ApiRepository2
import network.ApiService
import network.ConnectivityObserver
import screens.HomeFragment
import app.di.ServiceLocator
import cysalix.genesismatrimony.android.databinding.SettingsBinding

class SettingsFragment : BaseFragment<WishlistViewModel, SettingsBinding, ApiRepository2>(), SettingsView {


    /**
     * Nullable; when null, no currency entry is found, the symbol stays empty and the currency row
     * is hidden.
     */
    var settingsData: SettingsData? = null

    /**
     * One state object for the fragment's whole life: every setUp call passes this same instance,
     * so fields set in onViewCreated are still there when onResume calls setUp again.
     */
    val viewState = SettingsViewState()
    /**
     * Assigned in onViewCreated; the open*Page callbacks read it, so they must not run before
     * that.
     */
    lateinit var defaultData: DefaultData // Default Data

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        // The binding is built by hand here, and the root of the inflated layout must be a
        // RelativeLayout or the cast below throws.
        val rootView = inflater!!.inflate(R.layout.fragment_settings_compose, container, false)
        // A missing settings_view fails at once, with the resource name in the message.
        val composeSettingView = rootView.findViewById<AMSSettingViewCompose>(
            R.id.settings_view
        ) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(R.id.settings_view)
        )
        return SettingsBinding(rootView as RelativeLayout, composeSettingView)
    }

    override fun getRepository(): ApiRepository2 {
        // The service from ServiceLocator is cast to ApiService; any other type throws
        // ClassCastException.
        return ApiRepository2(ServiceLocator.create(helper) as ApiService)
    }

    override fun getViewModelClass() = WishlistViewModel::class.java

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun onTitleBarAction(type: AMSTitleBar.LeftButton) {
        setLeftButton(type, this)
    }

    fun onEmptyAction() {}

    override fun onResume() {
        super.onResume()
        // Notification permission can change in system settings while this screen is hidden, so it
        // is read again on every resume and the view is set up again.
        val notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        viewState.notificationsEnabled = notificationsEnabled
        binding.settingsView.setUp(viewState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        var title = getString(R.string.settings)

        // Default Left Button Type
        var type = AMSTitleBar.LeftButton.BACK

        // The left button defaults to BACK. When the fragment is opened with fromBottom true, it
        // becomes MENU or NONE depending on HomeActivity.shouldShowMenu. Any exception in this
        // block, including a failed cast to HomeActivity, leaves BACK and the default title.
        try {
            if (arguments != null && arguments!!.containsKey("fromBottom")) {
                val fromBottom = requireArguments().getBoolean("fromBottom")
                if (fromBottom) {
                    val homeActivity =
                        requireActivity() as HomeActivity
                    // Check if menu should be shown for bottom navigation
                    type = if (homeActivity.shouldShowMenu()) {
                        AMSTitleBar.LeftButton.MENU
                    } else {
                        AMSTitleBar.LeftButton.NONE
                    }
                }
            }
            try {
                if (arguments != null && arguments!!.containsKey("postTitle")) {
                    // A null postTitle keeps the settings string as the title.
                    title = requireArguments().getString("postTitle") ?: title
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }

        // The chat row is shown only when the support add-on status is 1, showChatLinkInSettings
        // is 1 and at least one module has module_status 1. For example, status 1, link flag 1 and
        // modules with statuses [0, 1] give true, while all statuses 0 give false.
        var chatLabel = getString(R.string._chatwithus)
        var customerSupportStatus = false
        var languageSelectionStatus = false
        try {
            val subscriptionAddOns = defaultData.theme
            if (subscriptionAddOns?.subscription_add_ons != null) {
                val customerSupportModules =
                    defaultData.theme?.subscription_add_ons?.customer_support_modules
                customerSupportStatus =
                    defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1
                if (customerSupportStatus) {
                    if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting
                            ?.showChatLinkInSettings == 1
                    ) {
                        customerSupportStatus =
                            customerSupportModules?.data?.any { it.module_status == 1 } ?: false
                        // Custom link text replaces the label only when it is non-empty; a null
                        // value falls back to the default chat string.
                        val chatLinkText =
                            customerSupportModules?.chatSetting?.chatLinkTextInSettings
                                ?: resources.getString(R.string._chatwithus)
                        if (chatLinkText.isNotEmpty()) {
                            chatLabel = chatLinkText
                        }
                    } else {
                        customerSupportStatus = false
                    }
                }

                // The language row needs the add-on status 1 and enable_language_selection 1. When
                // the add-on is on and no language has been stored yet, English (UK) is written as
                // the default, even if the row stays hidden.
                if (defaultData.theme?.subscription_add_ons?.language_support_feature != null && defaultData.theme
                        ?.subscription_add_ons?.language_support_feature?.status == 1
                ) {
                    languageSelectionStatus =
                        defaultData.theme?.app_settings?.general_settings?.enable_language_selection == 1
                    if (requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        )
                            .getString("language", "").toString().isEmpty()
                    ) {
                        requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        ).edit {
                            putString("language", "English (UK)")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Multisite needs the add-on status 1 and a non-empty store list; further down, the site
        // row also needs more than one store.
        val isMultisiteEnabled =
            defaultData.theme?.subscription_add_ons?.multisite_support_feature != null && defaultData.theme
                ?.subscription_add_ons?.multisite_support_feature?.status == 1 &&
                !defaultData.multisite_connected_stores.isNullOrEmpty()

        // The currency symbol is the value of the first settings entry with this id, or an empty
        // string when there is none.
        val currencyItems = settingsData?.filter { e -> e.id == "woocommerce_currency" }
        val currencySymbol = if (!currencyItems.isNullOrEmpty()) {
            currencyItems.first().value.toString()
        } else {
            ""
        }
        viewState.showPushNotification = true

        viewState.showLanguage = languageSelectionStatus
        viewState.showChat = customerSupportStatus

        // Check if Terms and Conditions URL is provided
        val termsURL =
            defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url
        val isTermsURL = !termsURL.isNullOrEmpty()

        // Set the URL visibility based on provided URL
        viewState.showTerms = isTermsURL

        // Check if offline mode is enabled
        val isOfflineMode =
            defaultData.theme?.app_settings?.general_settings?.enable_offline_mode == 1
        viewState.showOfflineMode = isOfflineMode

        val offlineStatus =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("offline_mode", "").toString()

        // A stored "true" or a missing value, read as an empty string, both count as enabled; any
        // other stored value, such as "false", turns it off.
        val status = offlineStatus == "true" || offlineStatus == ""

        // Set offline status based on shared preferences value
        viewState.offlineModeEnabled = status

        // Offline mode label
        viewState.offlineModeLabel = getString(R.string.offline_mode)

        // Set the multi-site visibility
        viewState.showSite = isMultisiteEnabled
        // Check for change multi-site store
        if (isMultisiteEnabled) {
            val multisiteConnectedStores = defaultData.multisite_connected_stores
            if (multisiteConnectedStores != null) {
                // For example, two connected stores show the site row, and one store hides it.
                viewState.showSite = multisiteConnectedStores.size > 1
            }
        }
        // The currency row appears only when service is 5 and a symbol was found.
        viewState.showCurrency = defaultData.service == 5 && currencySymbol.isNotEmpty()
        // Taps on rows call back into this fragment's SettingsView overrides.
        viewState.listener = this
        viewState.leftButton = type
        viewState.title = title
        viewState.version = "Version 2.1.22"

        // Whether notifications are enabled for the app
        val notificationsEnabled: Boolean =
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        viewState.notificationsEnabled = notificationsEnabled
        viewState.chatLabel = chatLabel
        viewState.siteLabel = getString(R.string.site)
        viewState.siteUrl = defaultData.site_url.toString()
        viewState.currency = currencySymbol
        viewState.pushNotificationLabel = getString(R.string.push_notification)
        getString(R.string.notifications)
        viewState.currencyLabel = getString(R.string._currency)
        viewState.languageLabel = getString(R.string.language)
        viewState.termsLabel = getString(R.string.terms_condition)
        viewState.isLoaded = true
        // setUp runs only after every field above has been assigned.
        binding.settingsView.setUp(viewState)
    }

    override fun openLanguagePage() {
        showFragment(LanguageFragment())
    }

    override fun openAboutPage() {
        showFragment(AboutFragment())
    }

    /**
     * The terms row is shown only for a non-empty URL. The URL is read again here and passed as
     * the url argument, and a null URL throws.
     */
    override fun openTermsPage() {
        showFragment(
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    val url =
                        defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url
                    putString("url", url!!)
                }
            }
        )
    }

    /**
     * The support entry opens MultiSiteFragment, with both fromBottom and fromStart set to false.
     */
    override fun openSupportPage() {
        showFragment(
            MultiSiteFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("fromBottom", false)
                    putBoolean("fromStart", false)
                }
            }
        )
    }

    /**
     * The chat title is the settings link text, or empty when unset; unlike the row label, it does
     * not fall back to the default string.
     */
    override fun openChatPage() {
        val chatTitle =
            defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.chatLinkTextInSettings

        showFragment(
            CustomChatFragment().apply {
                arguments = Bundle().apply {
                    putString("chat_title", chatTitle.orEmpty())
                }
            }
        )
    }

    /**
     * Opens the system notification settings page for this app's package; when the user returns,
     * onResume picks up any change.
     */
    override fun openNotificationSettings() {
        val intent: Intent = Intent()

        val context: Context = requireContext()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        context.startActivity(intent)
    }

    /**
     * Saves the chosen offline mode and then reads it back from AppConfig. offline stays true only
     * when offline mode is stored and the device has no network; in that case a
     * ConnectivityObserver is created and the activity's view model is flagged as an error. With
     * no network, offline mode off and a non-demo build, the bottom bar is hidden and HomeFragment
     * is shown.
     */
    override fun setNetworkStatus(networkStatus: Boolean) {
        AppConfig.setOfflineMode(requireContext(), networkStatus)

        // The host activity must be a HomeActivity, or this cast throws.
        val context = requireActivity() as HomeActivity
        val networkState = AppConfig.isOfflineMode(requireContext())
        Logger.log("Base Library", "-------------set network status called----------------")

        var offline: Boolean = networkState
        if (Utils.isNetworkConnected(context)) {
            offline = false
        }

        if (offline) {
            ConnectivityObserver(context, context.viewModel)
            context.viewModel.isError.value = true
        }

        // Check if network is connected
        val isConnected = Utils.isNetworkConnected(context)

        if (!isConnected && !offline && !AppCredentials.isDemo) {
            context.hideBottomBar()
            context.showFragment(HomeFragment(), true)
        }
    }
}
