/*
 * Shows the address screen, reached from the cart or from the profile. On view creation it reads
 * cached defaults, settings, login and profile data from ApiData, works out the checkout login and
 * profile flags, and draws billing and shipping with AddressContent inside the ComposeView. It
 * also filters the cached country list by the store settings and saves separate billing and
 * shipping country lists back to ApiData. Observers on the activity-scoped AddressViewModel and on
 * the fragment's own view model redraw the screen whenever profile or local address data changes.
 * The flags are plain fields read at draw time, so they must be set before the first
 * renderAddressCompose call.
 */
package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.FragmentAddressComposeBinding
import app.di.ServiceLocator
import app.repository.ApiRepository
import app.theme.AppTheme
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.Utils
import app.viewmodel.AddressProfileViewModel
import app.viewmodel.AddressViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping
import network.ApiService
import network.Result

class ShippingAddressFragment :
    BaseFragment<AddressProfileViewModel, FragmentAddressComposeBinding, ApiRepository>() {

    /**
     * These three flags are only changed inside the fromCartScreen block of onViewCreated, so they
     * stay false elsewhere. They are read on each renderAddressCompose call and are not observed,
     * so a change shows only on the next redraw.
     */
    internal var showLoginPrompt = false
    var showUpdateProfileToggle = false
    var checkoutLoginReminder = false
    /**
     * Last known server addresses. They are used as the fallback whenever no locally saved billing
     * or shipping address exists.
     */
    private var billing: Billing? = null
    private var shipping: Shipping? = null
    /**
     * Non-null only when the isLoggedIn preference is true. It gates fetchUserProfile, which does
     * nothing without it.
     */
    private var loginData: LoginData? = null
    private var settingsItems: SettingsData? = null
    /**
     * Comes from the "from_cart_screen" argument. It chooses the title text and turns on the
     * checkout flag logic.
     */
    var fromCartScreen = false
    /**
     * Assigned first thing in onViewCreated. renderAddressCompose and fetchUserProfile read it, so
     * neither may run before that assignment.
     */
    internal lateinit var defaultData : DefaultData
    /**
     * Scoped to the activity, so other screens of the same activity share this instance and can
     * post to its LiveData fields, which this fragment observes.
     */
    private val viewModel12 : AddressViewModel by activityViewModels()

    override fun getViewModelClass() = AddressProfileViewModel::class.java
    override fun getRepository() = ApiRepository(ServiceLocator.create(helper) as ApiService)
    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?) =
        FragmentAddressComposeBinding.inflate(inflater, viewGroup, false)
    override fun getApp(): Application = requireActivity().application

    /**
     * Each colour is chosen once, when the fragment is built, from ThemeColors.themeMode. A theme
     * change after that is not picked up by this instance.
     */
    internal val backgroundColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray30 else ThemeColors.colorGray249
    internal val titleColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorBlack else ThemeColors.colorWhite
    internal val textColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray65 else ThemeColors.colorGray235
    internal val dividerColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray31
    internal val buttonColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray161
    internal val hintColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray82 else ThemeColors.colorGray176

    /** The cards' edit icons and the continue button of [BillingShippingContent]. */
    internal fun openBillingEditor() = BillingDetailsNavLambda(this).invoke()
    internal fun openShippingEditor() = ShippingDetailsNavLambda(this).invoke()
    /**
     * Each handler builds a new lambda object holding this fragment and invokes it at once. The
     * continue handler receives the addresses the content passes in, not the billing and shipping
     * fields.
     */
    internal fun onContinueClicked(billing: Billing?, shipping: Shipping?) = ValidateAddressLambda(billing, shipping, this).invoke()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ensure ApiData instance is initialized before usage
        ApiData.initInstance()
        // Every ApiData getter here is preceded by ApiData.initInstance(), and the same pairing is
        // kept throughout the file.
        defaultData = ApiData.getDefaultData(requireContext())
        ApiData.initInstance()
        settingsItems = ApiData.getSettingsData(requireContext())
        // A missing isLoggedIn key reads as false, so a fresh install counts as logged out and
        // loginData stays null.
        if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
            ApiData.initInstance()
            loginData = ApiData.getLoginData(requireContext())
        }

        binding.rootLayout.setBackgroundColor(ThemeColors.getBackgroundColor().toArgb())
        binding.ivNoInternet.setImageResource(ThemeColors.getNoInternetImageRes())
        // With no arguments, or no such key, getBoolean yields false and the screen behaves as the
        // profile address screen.
        arguments?.let { fromCartScreen = it.getBoolean("from_cart_screen") }
        with(binding.amsTitleBar) {
            setTitleBarHeading(
                if (fromCartScreen)
                    getString(R.string.select_address)
                else
                    getString(R.string.address)
            )
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            setTitleBarListener(object : TitleBarListener {
                override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
                    // The back button is handed to the base fragment's setLeftButton with this
                    // fragment as the target.
                    this@ShippingAddressFragment.setLeftButton(buttonType, this@ShippingAddressFragment)
                }

                override fun onRightButtonClick(buttonType: AMSTitleBar.RightButton) = Unit
                override fun onSearchTextChanged(textValue: String) = Unit
                override fun onSearchOpened() = Unit
                override fun onSearchClose(){}
            })
        }


        if (fromCartScreen){
            var enableSignup = false
            var enableLogin = false
            var enableGuest = false
            var validate = false
            var enabled = false
            // Guest checkout is off but signup at checkout is on
            var loginRequired = false
            // Only the exact value "yes" turns a flag on. If account_settings is null, all three
            // flags stay false. If an id repeats, its last entry wins.
            defaultData.account_settings?.forEach { setting ->
                when (setting.id) {
                    "woocommerce_enable_guest_checkout" -> enableGuest = setting.value == "yes"
                    "woocommerce_enable_signup_and_login_from_checkout" -> enableSignup = setting.value == "yes"
                    "woocommerce_enable_checkout_login_reminder" -> enableLogin = setting.value == "yes"
                }
            }

            when {
                // The branches are tried in order and the first match wins. For example, signup
                // on, login off and guest off falls through to the fourth branch: validate and
                // loginRequired become true and enabled false. Combinations with signup off and
                // guest off, or with all three off, match nothing and leave all three results
                // false.
                enableSignup && enableLogin && enableGuest -> {
                    validate = true
                    enabled = true
                }

                !enableSignup && enableLogin && enableGuest -> {
                    validate = false
                    enabled = false
                }

                enableSignup && !enableLogin && enableGuest -> {
                    validate = true
                    enabled = true
                }

                enableSignup && !enableGuest -> {
                    validate = true
                    enabled = false
                    loginRequired = true
                }
            }
            // Logic for showing login prompt if not logged in
            viewModel12.successLiveData.setValue(
                !requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false) && loginRequired
            )
            // Handle the toggle for updating the profile on checkout
            val toggleValue = defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toggle_on_checkout?.let { it.toInt() == 1 }!!
            // Worked cases: enabled and logged in with the toggle on gives toggle true, reminder
            // true and prompt false. Enabled and logged out gives prompt true and reminder equal
            // to validate. Not enabled but toggle on, when logged in, gives toggle and reminder
            // true and no prompt.
            if (toggleValue or enabled) {
                if (enabled) {
                    if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                        showLoginPrompt = false
                        showUpdateProfileToggle = false
                        checkoutLoginReminder = false
                        if (toggleValue) {
                            showUpdateProfileToggle = true
                            checkoutLoginReminder = true
                        }
                    } else {
                        showLoginPrompt = true
                        showUpdateProfileToggle = false
                        checkoutLoginReminder = validate
                    }

                } else {
                    if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                        showLoginPrompt = false
                        showUpdateProfileToggle = true
                        checkoutLoginReminder = true
                    } else {
                        showLoginPrompt = false
                        showUpdateProfileToggle = false
                        checkoutLoginReminder = false
                    }
                }
            } else {
                // checkoutLoginReminder is not touched here, so it keeps its initial false.
                showLoginPrompt = false
                showUpdateProfileToggle = false
            }
        }
        // The cached profile is drawn immediately. The fetch below runs in the background, and its
        // result arrives through the userProfile observer, which redraws.
        ApiData.initInstance()
        val profileData = ApiData.getUserProfileData(requireContext())
        if(loginData != null) {
            fetchUserProfile()
        }

        if (profileData != null) {
            billing = profileData.billing
            shipping = profileData.shipping
            renderAddressCompose(profileData.billing, profileData.shipping)
        } else {
            // Handle case when profile data is not available
            if (!requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                // Use local data when not logged in
                ApiData.initInstance()
                val localBilling = ApiData.getLocalBillingData(requireContext()) ?: billing
                ApiData.initInstance()
                val localShipping = ApiData.getLocalShippingData(requireContext()) ?: shipping
                renderAddressCompose(localBilling, localShipping)
            }
            else
            {
                // Reached only when the user is logged in and no cached profile exists, so
                // profileData is null here. Both addresses render empty until the fetch result
                // arrives.
                billing = profileData?.billing
                shipping = profileData?.shipping
                renderAddressCompose(profileData?.billing, profileData?.shipping)
            }
        }

        // The emitted value is ignored; any emission re-reads the cached profile. For each side, a
        // locally saved address takes precedence over the profile's. The fields are updated only
        // for sides with no local copy.
        viewModel12.loadingLiveData.observe(viewLifecycleOwner) { valid ->
            ApiData.initInstance()
            val newProfileData = ApiData.getUserProfileData(requireContext())
            if (newProfileData != null) {
                // If no local data is available, use the new profile data
                ApiData.initInstance()
                val localBilling = ApiData.getLocalBillingData(requireContext())
                if (localBilling == null) {
                    billing = newProfileData.billing
                }
                ApiData.initInstance()
                val localShipping = ApiData.getLocalShippingData(requireContext())
                if (localShipping == null) {
                    shipping = newProfileData.shipping
                }
                renderAddressCompose(localBilling ?: newProfileData.billing, localShipping ?: newProfileData.shipping)
            }
        }
        // Handle settings for Checkout Countries
        if (settingsItems != null) {
            var dynamicCountries: List<CountryDataItem> = ArrayList()

            ApiData.initInstance()
            // This is held as a mutable ArrayList because the all_except branch removes entries
            // from it in place.
            val allCountries = ApiData.getAllCountries(requireContext()) as ArrayList<CountryDataItem>
            // Only the first setting with this id is used.
            val filteredSettings =
                settingsItems!!.filter { it.id == "woocommerce_allowed_countries" }
            if (filteredSettings.isNotEmpty()) {
                when (filteredSettings.first().value.toString()) {
                    "specific" -> {
                        val specificFilteredSettings =
                            settingsItems!!.filter { it.id == "woocommerce_specific_allowed_countries" }
                        var specificCountryCode = ""
                        var specificCountryCodes = arrayListOf<Any?>()
                        if (specificFilteredSettings.isNotEmpty()) {
                            // The setting may be one code as a String or a list of codes. A
                            // non-empty list takes precedence over the single code.
                            when (val settingsValue = specificFilteredSettings.first().value) {
                                is String -> specificCountryCode = settingsValue
                                is ArrayList<*> -> specificCountryCodes = settingsValue as ArrayList<Any?>
                                else -> {

                                }
                            }
                        }
                        // Example: a value of ["US", "CA"] keeps just those two countries from the
                        // full list.
                        dynamicCountries = if ((specificCountryCodes.isNotEmpty())) {
                            allCountries.filter { it.code in specificCountryCodes }
                        } else {
                            allCountries.filter { it.code == specificCountryCode }
                        }
                    }

                    "all_except" -> {
                        val exceptFilteredSettings =
                            settingsItems!!.filter { it.id == "woocommerce_all_except_countries" }
                        var exceptCountryCode = ""
                        var exceptCountryCodes = arrayListOf<Any?>()
                        if (exceptFilteredSettings.isNotEmpty()) {
                            // If the setting itself is missing, dynamicCountries stays the empty
                            // list it started as.
                            when (val settingsValue = exceptFilteredSettings.first().value) {
                                is String -> exceptCountryCode = settingsValue
                                is List<*> -> exceptCountryCodes =
                                    settingsValue as ArrayList<Any?>
                            }
                            // Excluded countries are removed from the full list itself
                            if (exceptCountryCodes.isNotEmpty()) {
                                // Every listed code is removed from allCountries, one removeAll
                                // pass per code.
                                for (code in exceptCountryCodes as ArrayList<String>) {
                                    allCountries.removeAll { it.code == code }
                                }
                            } else {
                                allCountries.removeAll { it.code == exceptCountryCode }
                            }
                            dynamicCountries = allCountries
                        }
                    }

                    "all" -> {
                        dynamicCountries = allCountries
                    }

                    else -> {

                    }
                }
            } else {
                // Without an allowed-countries setting, billing allows every country.
                dynamicCountries = allCountries
            }
            ApiData.initInstance()
            // The billing list is saved before dynamicCountries is reused for shipping.
            ApiData.saveBillingCountries(requireContext(), dynamicCountries as ArrayList<CountryDataItem>)
            var isDisabled = false
            // From here on, allCountries already lacks any countries removed in the all_except
            // branch.
            val filtered = settingsItems!!.filter { it.id == "woocommerce_ship_to_countries" }
            val shipTo = if (filtered.isNotEmpty()) {
                filtered.first().value
            } else {
                ""
            }
            // The when has no else branch. A missing setting (""), or any value not listed, leaves
            // dynamicCountries as the billing list, so shipping countries then equal billing
            // countries.
            when (shipTo) {
                "all" -> {
                    dynamicCountries = allCountries
                }

                "specific" -> {
                    val shipFilteredSettings =
                        settingsItems!!.filter { it.id == "woocommerce_specific_ship_to_countries" }
                    var countryCodes = ""
                    var countryCode = arrayListOf<Any?>()
                    if (shipFilteredSettings.isNotEmpty()) {
                        val settingsValue = shipFilteredSettings.first().value

                        if (settingsValue is String) {
                            countryCodes = settingsValue
                        } else if (settingsValue is ArrayList<*>) {
                            val data = shipFilteredSettings.first().value
                            countryCode =
                                data as ArrayList<Any?>
                        }
                    }
                    // This uses the same rule as billing: a non-empty code list wins, otherwise
                    // the single code is matched.
                    dynamicCountries = if ((countryCode.isNotEmpty())) {
                        allCountries.filter { it.code in countryCode }
                    } else {
                        allCountries.filter { it.code == countryCodes }
                    }
                }

                "disabled" -> {
                    isDisabled = true
                    // Shipping is off, so an empty country list is saved.
                    dynamicCountries = ArrayList()
                }

                "" -> {

                }
            }
            ApiData.initInstance()
            // ApiData's enabled field receives true only when the ship-to setting is "disabled".
            ApiData.instance!!.enabled = isDisabled
            ApiData.initInstance()
            ApiData.saveShippingCountries(requireContext(), dynamicCountries as ArrayList<CountryDataItem>)

        }
        // A null result and a Failure are both ignored, so the screen keeps its previous drawing.
        // On Success, the profile is cached as JSON, the fields are updated, and the locally saved
        // address keys are cleared before redrawing with the server addresses.
        viewModel.userProfile.observe(viewLifecycleOwner) { result ->
            result?.let {
                when (result) {
                    is Result.Success -> result.value.let { profile ->
                        ApiData.initInstance()
                        ApiData.saveUserProfileData(
                            requireContext(),
                            Gson().toJson(profile)
                        )
                        billing = profile?.billing
                        shipping = profile?.shipping
                        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().remove("local_billing_data").apply()
                        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().remove("local_shipping_data").apply()
                        renderAddressCompose(billing, shipping)
                    }
                    is Result.Failure -> Unit
                }
            }

        }
        // This observer and the one below behave the same. The emitted value is ignored, locally
        // saved addresses are preferred, and the fields are the fallback.
        viewModel12.validLiveData.observe(viewLifecycleOwner) {
            ApiData.initInstance()
            val latestBilling = ApiData.getLocalBillingData(requireContext()) ?: billing
            ApiData.initInstance()
            val latestShipping = ApiData.getLocalShippingData(requireContext()) ?: shipping
            renderAddressCompose(latestBilling, latestShipping)
        }

        viewModel12.enabledLiveData.observe(viewLifecycleOwner) {
            ApiData.initInstance()
            val latestBilling = ApiData.getLocalBillingData(requireContext()) ?: billing
            ApiData.initInstance()
            val latestShipping = ApiData.getLocalShippingData(requireContext()) ?: shipping
            renderAddressCompose(latestBilling, latestShipping)
        }
        // Only the offline state is applied at start; the online view is the layout's initial
        // state.
        if (!Utils.isNetworkConnected(requireContext())) {
            onNetworkDisconnected()
        }
    }

    /**
     * Fetching again on reconnect refreshes the profile. fetchUserProfile does nothing when there
     * is no loginData.
     */
    override fun onNetworkConnected() {
        binding.ivNoInternet.visibility = View.GONE
        binding.amsComposeView.visibility = View.VISIBLE
        fetchUserProfile()
    }

    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.amsComposeView.visibility = View.GONE
    }

    /**
     * Each call replaces the whole composition with new content. It reads the flag fields and
     * defaultData as they are at that moment.
     */
    private fun renderAddressCompose(
        latestBilling: Billing?,
        latestShipping: Shipping?
    ) {
        binding.amsComposeView.setContent {
            AddressContent(
                fromCartScreen = fromCartScreen,
                billingValue = latestBilling,
                shippingValue = latestShipping,
                defaultData = defaultData,
                showLoginPrompt = showLoginPrompt,
                checkoutLoginReminder = checkoutLoginReminder,
                textColor = textColor,
                backgroundColor = backgroundColor,
                hintColor = hintColor,
                buttonColor = buttonColor,
                buttonTextColor = titleColor,
                dividerColor = dividerColor
            )
        }
    }
    private fun fetchUserProfile() {
        loginData?.let { login ->
            val viewModel = viewModel
            val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
            // The authorization value joins token type and token with a space. For example, type
            // "Bearer" and token "abc" give "Bearer abc".
            viewModel.getUserProfile(apiUrl!!, "${login.token_type} ${login.access_token}")
        }
    }
}
