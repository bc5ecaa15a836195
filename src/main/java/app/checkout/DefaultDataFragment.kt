/*
 * Loads the app's default configuration and uses it to decide the first screen after launch or
 * after an error. loadDefaults fetches the data from the network when connected and otherwise
 * reads the copy ApiData stored earlier. applyDefaultData stores the data, configures the app,
 * applies a locale and sets the AppConfig API values. It then runs the updateInfo step, either at
 * once or after the service 5 settings response. That step starts app-open ads or calls
 * checkMultisiteLaunch, which ends in MultiSiteFragment, the consent form, LoginFragment or
 * HomeActivity.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import core.ApiHelper
import core.BaseFragment
import androidx.compose.ui.graphics.toArgb
import app.theme2.AppConfig
import app.di.ServiceLocator
import app.extensions.ToastUtils
import app.listeners.HomeNavigationListener
import app.repository.DefaultErrorRepository
import app.setup.DefaultDataConfigurator
import app.theme.ThemeColors
import app.util.Utils
import app.viewmodel.DefaultViewModel
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.databinding.FragmentDefaultErrorBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.customerLanguage.CustomerLanguageModel
import cysalix.genesismatrimony.android.network.models.defaultData.ApiVersionInfo
import cysalix.genesismatrimony.android.network.models.defaultData.AppMonetizationDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import fragments.LoginFragment
import android.content.Intent
import app.util.AdLoader
import java.util.Locale
import network.ApiService
import network.Result

/**
 * Shown as an error screen with a retry image. It implements HomeNavigationListener, so the host
 * activity can tell it through onDefaultFragmentReady when to start loading.
 */
class DefaultDataFragment : BaseFragment<DefaultViewModel, FragmentDefaultErrorBinding, ApiHelper>(),
    HomeNavigationListener {
    /**
     * Lazy because requireActivity throws until the fragment is attached; the loader is built on
     * first access.
     */
    private val errorReporter by lazy { AdLoader(requireActivity()) }

    /**
     * When connected, fetches from AppConfig.baseUrl plus "/api/default" and waits for the
     * LiveData result. When offline, it applies the stored copy at once, so the offline path needs
     * no observer.
     */
    fun loadDefaults() {
        if (Utils.isNetworkConnected(requireContext())) {

            val path = "/api/default"
            viewModel.fetchDefaultData("${AppConfig.baseUrl}$path")

            // common observer logic
            viewModel.defaultData.removeObservers(viewLifecycleOwner)
            // The observers were removed just above, so each retry from swipe or tap leaves a
            // single observer and applies one response only once.
            viewModel.defaultData.observe(viewLifecycleOwner, Observer { result ->
                result?.let { response ->
                    if (response is Result.Success) {
                        // This value is not final, because applyDefaultData sets apiV2Enabled
                        // again from api_v2_status.
                        AppConfig.apiV2Enabled = true
                        applyDefaultData(response.value)
                    } else {
                        // On failure only the refresh spinner stops and the error screen stays in
                        // place for another swipe or tap.
                        binding.swipeRefresh.isRefreshing = false
                        System.out.println("-----------DefaultError------------")
                    }
                }
            })
        } else {
            // If nothing was stored, applyDefaultData receives null and shows the error toast.
            val defaultData = ApiData.getDefaultData(requireContext())
            applyDefaultData(defaultData)
        }
    }

    /**
     * With null input only the "some error occurred" toast appears. Otherwise the data is stored
     * and configured, and one routing path is started.
     */
    fun applyDefaultData(defaultModel: DefaultData?) {
        defaultModel?.let { defaultData ->
            val defaultDataStr = Gson().toJson(defaultModel)
            // The serialized JSON is stored first, so the offline path in loadDefaults can read it
            // on a later launch.
            ApiData.getInstance().saveDefaultData(requireContext(), defaultDataStr)
            // The Gson round trip yields a separate object. Later changes to defaultDataRes, such
            // as the default api_version_info, do not reach defaultData, which updateInfo reads.
            val defaultDataRes: DefaultData =
                Gson().fromJson(defaultDataStr, DefaultData::class.java)
            // Runs before the language block, so the configurator sees the data before the locale
            // changes.
            DefaultDataConfigurator.configure(defaultDataRes, requireContext())

            //language
            if (defaultDataRes.theme?.subscription_add_ons?.language_support_feature?.status == 1) {
                // The saved language code is read from CMS_SHARED_PREFERENCES, with an empty
                // string when nothing is saved.
                var sLanguageCode =
                    "${requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getString("selected_language_code", "")}"

                val list: List<CustomerLanguageModel> = Utils.getCustomerLanguages()
                // An empty or "0" code falls back to the data's own language, up to its first
                // underscore. For example, "fr_FR" gives "fr".
                if (sLanguageCode.isEmpty() || sLanguageCode == "0")
                    sLanguageCode = "${defaultDataRes.language}".split("_").toTypedArray()[0]

                var rLocal = sLanguageCode
                // Matches by the part before the first underscore of either systemCode or code,
                // ignoring case. For example, "FR" matches a language whose systemCode is "fr_FR".
                val localDbItem = list.filter {
                    it.systemCode.split("_")
                        .toTypedArray()[0].equals(sLanguageCode, ignoreCase = true)
                            || it.code.split("_")
                        .toTypedArray()[0].equals(sLanguageCode, ignoreCase = true)
                }

                var sLocal: String
                // Only the first match is used. Its systemCode is cut at the first underscore or
                // hyphen: "en_US" gives "en", "zh-TW" gives "zh", and "de" stays "de".
                if (localDbItem.isNotEmpty()) {
                    sLocal = localDbItem.first().systemCode
                    rLocal = if (sLocal.contains("_"))
                        sLocal.split("_").toTypedArray()[0]
                    else if (sLocal.contains("-"))
                        sLocal.split("-").toTypedArray()[0]
                    else
                        sLocal

                    sLocal = rLocal
                    //save the langauge name
                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).edit {
                        // The display name of the matched language is saved beside the code.
                        putString("language", localDbItem.first().name)
                    }
                } else {
                    // With no match in Utils.getCustomerLanguages, the app falls back to English
                    // whatever code was requested.
                    sLocal = "en"
                    //save the langauge name
                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).edit {
                        putString("language", "English")
                    }
                }

                //save the language code
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).edit {
                    // Always the short code, such as "en", never a full systemCode.
                    putString("local", sLocal)
                }

                //update the language into resources
                val myLocale = Locale(sLocal)
                // The locale is applied as the JVM default, the layout direction and the resource
                // configuration. A right-to-left language therefore also mirrors layouts.
                val res: Resources = resources
                val dm: DisplayMetrics = res.displayMetrics
                val conf: Configuration = res.configuration
                Locale.setDefault(myLocale)
                conf.setLayoutDirection(myLocale)
                conf.setLocale(myLocale)
                res.updateConfiguration(conf, dm)
            }

            // call the next screan in App Cycle
            val updateInfo: () -> Unit = {
                if (defaultData.service == 4 || defaultData.service == 5) {
                    // In updateInfo: for service 4 or 5 with a dashboard endpoint, the async
                    // dashboard fetch starts before routing and does not block it.
                    if (defaultData.api_version_info?.api_ams_wc_get_async_dashboard != null) {
                        viewModel.getAsyncDashboardData(defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!)
                    }
                }

                if (defaultDataStr != null) {
                    // The full monetization list is saved. Then only entries whose ad_status is
                    // "active" (any case) and whose type is exactly "app_open" are kept.
                    if (defaultData.theme?.app_monetization?.app_monetization_data != null) {
                        ApiData
                            .saveAppMonetizationData(
                                requireContext(),
                                defaultData.theme?.app_monetization?.app_monetization_data!!
                            )
                        //Remove not active entities
                        val listSize = defaultData.theme?.app_monetization?.app_monetization_data
                            ?.filter { (it.ad_status.equals("active", ignoreCase = true) && it.type == "app_open") }
                        // A null or empty filtered list skips ads, and so does missing
                        // monetization data. All three cases go straight to checkMultisiteLaunch.
                        if (listSize != null) {
                            if (listSize.isNotEmpty()) {
                                // The ad chain starts at initialIndex, 0, of the filtered list.
                                showAppOpenAd(initialIndex, defaultData, this@DefaultDataFragment, listSize)
                            } else {
                                //process finished event
                                checkMultisiteLaunch(this@DefaultDataFragment, defaultData)
                            }
                        } else {
                            //process finished event
                            checkMultisiteLaunch(this@DefaultDataFragment, defaultData)
                        }
                    } else {
                        //process finished event
                        checkMultisiteLaunch(this@DefaultDataFragment, defaultData)
                    }
                } else
                    ToastUtils.showToast(this@DefaultDataFragment, getString(R.string.some_error_occured))
            }

            //API_V2 config settings
            AppConfig.apiV2Enabled = defaultDataRes.api_v2_status != null && defaultDataRes.api_v2_status == 1
            // apiV2Enabled is true only when api_v2_status equals 1, so null or 2 disables it.
            // Missing base URLs keep their current AppConfig values.
            AppConfig.apiV1BaseUrl = defaultDataRes.api_v1_baseurl ?: AppConfig.apiV1BaseUrl
            AppConfig.apiV2BaseUrl = defaultDataRes.api_v2_baseurl ?: AppConfig.apiV2BaseUrl

            if (defaultDataRes.api_version_info == null)
                // Ensures that the copy stored next always has an api_version_info object, even if
                // it is empty.
                defaultDataRes.api_version_info = ApiVersionInfo()

            // Overwrites the copy stored earlier with this updated copy.
            ApiData.getInstance()
                .saveDefaultData(requireContext(), Gson().toJson(defaultDataRes))

            //call setting
            val settingsUrl = defaultDataRes.api_version_info?.api_ams_wc_get_all_settings?.apiUrl
            if (defaultDataRes.service == 5 && settingsUrl != null)
                // Service 5 fetches the settings URL; without it the flow goes straight on.
                viewModel.fetchApiUrl(settingsUrl)
            else
                updateInfo()

            // common Observer for Post API Response from options apiUrl
            viewModel.optionsServiceData.removeObservers(viewLifecycleOwner)
            // LoginResultObserver receives updateInfo, so routing continues when the settings
            // response for service 5 arrives. The earlier observers are removed first, so retries
            // do not register it twice.
            viewModel.optionsServiceData.observe(viewLifecycleOwner, LoginResultObserver(this, updateInfo))
        } ?: kotlin.run {
            // Reached only when defaultModel is null.
            ToastUtils.showToast(this, getString(R.string.some_error_occured))
        }
    }

    /**
     * Checks run in a fixed order: consent form, then login, then home. The first screen that
     * applies is opened and the method returns.
     */
    fun routeToNextScreen(defaultData: DefaultData) {
        // A missing consent status skips the consent form.
        if (defaultData.theme?.subscription_add_ons?.consent_form_feature?.status?.let {
                it == 1
            } == true) {
            // The consent form opens only when the feature is on, form_bool is 1 and "consentData"
            // is still false in preferences.
            if (defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool!! == 1) {
                if (!requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                        .getBoolean("consentData", false)
                ) {
                    replaceFragment(ConsentFormFragment())
                    return
                }
            }
        }

        // Login is needed when login is the first screen or guest browsing is off. It is shown
        // only to a user who is not logged in, when the login module is not disabled and
        // store_authorization is not 0. A null store_authorization still counts as not 0.
        if (defaultData.theme?.app_settings?.general_settings?.is_login_first_screen == 1 ||
            defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0
        ) {
            if (!requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                    .getBoolean("isLoggedIn", false)
            ) {
                if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let {
                        it == 1
                    } != true && defaultData.store_authorization != 0
                ) {
                    replaceFragment(LoginFragment())
                    return
                }
            }
        }

        // HomeActivity opens after a 1000 ms delay. openHomeActivity checks isAdded because the
        // fragment may detach during the delay.
        Handler(Looper.getMainLooper()).postDelayed({ openHomeActivity() }, 1000L)
    }

    /**
     * Under MainActivity the defaults load now. Under HomeActivity the fragment is attached there
     * and the caller's removeDefaultFragment callback runs instead. Nothing happens when the
     * fragment is not added.
     */
    override fun onDefaultFragmentReady(removeDefaultFragment: () -> Unit) {
        if (isAdded) if (requireActivity() is MainActivity) {
            loadDefaults()
        } else {
            if (isAdded) if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).attachFragment(this)
            }
            removeDefaultFragment()
        }
    }

    override fun getApp(): Application = requireActivity().application

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) = FragmentDefaultErrorBinding.inflate(inflater!!, parent, false)

    /**
     * Builds the repository from the ServiceLocator service created from helper, cast to
     * ApiService.
     */
    override fun getRepository(): ApiHelper =
        DefaultErrorRepository(ServiceLocator.create(helper) as ApiService)

    override fun getViewModelClass(): Class<DefaultViewModel> = DefaultViewModel::class.java

    /**
     * Registers this fragment as HomeActivity's navigator and hides the chat button. Under any
     * other host it casts to MainActivity and sets itself as dialogHelper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).navigator = this
            (requireActivity() as HomeActivity).updateChatFloatVisibility(View.GONE)
        } else {
            (requireActivity() as MainActivity).dialogHelper = this
        }

        //for back press handling
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            // The callback is tied to this fragment's lifecycle. Under HomeActivity back is
            // delegated to the activity. Under MainActivity finishAffinity closes the whole task.
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).handleBackPress()
                    } else if (requireActivity() is MainActivity) {
                        (requireActivity() as MainActivity).finishAffinity()
                    }
                } catch (e: Exception) {
                    // Exceptions, for example when the fragment is no longer attached, are printed
                    // and ignored.
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Undoes the light status bar set in onViewCreated. HomeActivity restores its own style.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity is HomeActivity)
            (activity as HomeActivity).updateStatusBarStyle()
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requireActivity().window?.insetsController?.let {
                    // A value of 0 with the light status bar mask clears only that appearance bit.
                    it.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                }
            } else {
                // Only the light status bar bit is cleared from the current visibility flags.
                requireActivity().window.decorView.systemUiVisibility =
                    requireActivity().window.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // HomeActivity switches its own system UI mode. Other hosts get dark status bar icons.
        if (activity is HomeActivity)
        // adjusting accordingly
            (activity as HomeActivity).applySystemUiMode(false)
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requireActivity().window?.insetsController?.let {
                    it.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    )
                }
            } else {
                // Below Android R, all visibility flags are replaced by the light status bar flag
                // alone, while onDestroyView later clears only that bit.
                requireActivity().window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        // Hides MainActivity's images group while this error screen is visible.
        if (activity is MainActivity) {
            (activity as MainActivity).imagesGroup.visibility = View.GONE
        }

        binding.parentll.setBackgroundColor(
            ThemeColors.disabledColor.toArgb()
        )

        // The image and the swipe state reflect connectivity only when the view is created.
        // Offline, swipe is disabled, but tapping parentll still runs loadDefaults, which then
        // uses the stored copy.
        if (Utils.isNetworkConnected(requireContext())) {
            binding.swipeRefresh.isEnabled = true
            @DrawableRes val timeOutImage = ThemeColors.timeoutImageRes
            binding.ivEmptyDefault.setImageResource(timeOutImage)
        } else {
            binding.swipeRefresh.isEnabled = false
            @DrawableRes val noInternetImage = ThemeColors.noInternetImageRes
            binding.ivEmptyDefault.setImageResource(noInternetImage)
        }

        binding.swipeRefresh.setOnRefreshListener {
            // call default error api
            loadDefaults()
        }

        binding.parentll.setOnClickListener {
            // call default error api
            loadDefaults()
        }
    }

    /**
     * Shows MultiSiteFragment in R.id.container with "fromStart" set to true.
     */
    fun openHomeFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val multiSiteFragment = MultiSiteFragment().apply {
            arguments = Bundle().apply {
                putBoolean("fromStart", true)
            }
        }
        fragmentTransaction.replace(R.id.container, multiSiteFragment)
        fragmentTransaction.commit() // add the transaction
        fragmentTransaction.addToBackStack(null) // add transaction to back stack
    }

    // Home is HomeActivity, a new task (as GettingStartedFragment.routeNextScreen opens it).
    fun openHomeActivity() {
        if (isAdded) {
            val activity = requireActivity()
            // CLEAR_TASK with NEW_TASK makes HomeActivity the only activity in a new task. finish
            // then closes the current activity.
            val intent = Intent(activity, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Replaces the content of R.id.container, which checkMultisiteLaunch and routeToNextScreen use
     * for the consent and login screens.
     */
    fun replaceFragment(fragment: Fragment) {
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit() // add the transaction
        fragmentTransaction.addToBackStack(null) // add transaction to back stack
    }

    companion object {
        /**
         * Index of the first app-open ad in the filtered list.
         */
        const val initialIndex = 0

        /**
         * Function to call AppOpen AD
         */
        fun showAppOpenAd(
            index: Int,
            defaultData: DefaultData,
            Screen_Inst: DefaultDataFragment,
            listSize: List<AppMonetizationDataItem>
        ) {
            // fails early when the ad unit id is missing or the fragment is detached
            listSize[index].android_ad_unit_id!!
            Screen_Inst.requireActivity()
            // MonetizationStartAction takes over the ad at this index along with the fragment, the
            // data and the list.
            MonetizationStartAction(index, defaultData, Screen_Inst, listSize).invoke()
        }

        /**
         * Function to Validate Multisite Implementation
         */
        fun checkMultisiteLaunch(
            Screen_Inst: DefaultDataFragment,
            defaultDataModel: DefaultData
        ) {
            // Any exception in the check is printed and swallowed, and no screen is opened from
            // this call.
            try {
                // Once Utils.isLoaded is set, the multisite check is skipped.
                if (Utils.isLoaded) {
                    // Also used whenever the multisite feature is off or no connected stores
                    // exist.
                    Screen_Inst.routeToNextScreen(defaultDataModel)
                } else {
                    val defaultData = defaultDataModel
                    //validate multisite
                    if (defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status?.let { it == 1 } == true) {
                        val storeList = defaultData.multisite_connected_stores
                        if (!storeList.isNullOrEmpty()) {
                            // The device country comes from the current locale, such as "IN".
                            val country =
                                Screen_Inst.context?.resources?.configuration?.locale?.country!!
                            var localeTempId: String? = ""

                            // i counts the stores whose country_iso matches, and localeTempId
                            // keeps the last match. For example, two stores with "IN" on an "IN"
                            // device give i = 2.
                            var i = 0
                            for (store in storeList) {
                                if (country.equals(store.country_iso, ignoreCase = true)) {
                                    i++
                                    localeTempId = store.client_id
                                }
                            }

                            // a store is only taken when exactly one matches the device country
                            val localeId: String? = if (i == 1) localeTempId else null

                            if (localeId != null) {
                                // Both branches read the launch flags of the first store only,
                                // storeList[0], and not the matched store. With
                                // show_on_every_launch set to 1 the store picker opens.
                                if (storeList[0].show_on_every_launch == 1)
                                    Screen_Inst.openHomeFragment()
                                else
                                    Screen_Inst.routeToNextScreen(defaultDataModel)
                            } else {
                                //check if it multisite login
                                if (storeList[0].show_on_every_launch == 1) {
                                    Screen_Inst.openHomeFragment()
                                } else {
                                    //check the show_on_first_launch == 1
                                    if (storeList[0].show_on_first_launch == 1 &&
                                        !Screen_Inst.requireContext()
                                            .getSharedPreferences(
                                                "CMS_SHARED_PREFERENCES",
                                                Context.MODE_PRIVATE
                                            )
                                            .getBoolean("multiSite", false)
                                    )
                                        Screen_Inst.openHomeFragment()
                                    else
                                        Screen_Inst.routeToNextScreen(defaultDataModel)
                                }
                            }
                        } else
                            Screen_Inst.routeToNextScreen(defaultDataModel)
                    } else
                        Screen_Inst.routeToNextScreen(defaultDataModel)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
