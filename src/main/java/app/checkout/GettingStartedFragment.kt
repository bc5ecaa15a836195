package app.checkout

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.viewmodel.SplashViewModel
import app.util.Utils
import app.extensions.ToastUtils
import app.di.ServiceLocator
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.GettingStartedBinding
import network.ApiService
import network.Result
import app.repository.SplashRepositoryImpl
import app.theme2.AppConfig
import app.setup.DefaultDataConfigurator
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.services.LoginService
import cysalix.genesismatrimony.android.network.models.defaultData.ApiVersionInfo
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import androidx.lifecycle.viewModelScope
import app.viewmodel.settingsCoroutine
import fragments.LoginFragment
import kotlinx.coroutines.launch

class GettingStartedFragment : BaseFragment<SplashViewModel, GettingStartedBinding, SplashRepositoryImpl>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }
    private val serviceProvider = ServiceLocator()
    override fun getViewModelClass() = SplashViewModel::class.java
    override fun getApp() : Application { return requireActivity().application }
    override fun getRepository() = SplashRepositoryImpl(ServiceLocator.create(serviceProvider) as ApiService)
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = GettingStartedBinding.inflate(inflater!!, container, false)

    @SuppressLint("HardwareIds")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnContinue.setOnClickListener { replaceFragment(LoginFragment()) }
        binding.tvSkip.setOnClickListener { replaceFragment(LoginFragment()) }
        // The builder's login reaches the device on its Pusher channel ("ObvoMex" + ANDROID_ID):
        // LoginService listens while the auth screen is up, and AuthActivity stops it.
        requireContext().startForegroundService(Intent(requireContext(), LoginService::class.java))
    }

    fun processDefaultData(_data: DefaultData?) {
        binding.progressBar.visibility = View.GONE
        if (_data != null) {
            val data = Gson().toJson(_data)
            //saving app setting and others data
            ApiData.getInstance()!!.saveDefaultData(requireContext(), data)
            // Round-tripping through JSON gives a separate DefaultData instance, so the
            // version-info default below does not alter _data.
            val defaultData = Gson().fromJson(data, DefaultData::class.java)
            DefaultDataConfigurator.configure(defaultData, requireContext())
            // Only a status of exactly 1 enables the second API; a null base URL keeps the current
            // value.
            AppConfig.apiV2Enabled = defaultData.api_v2_status == 1
            AppConfig.apiV1BaseUrl = defaultData.api_v1_baseurl ?: AppConfig.apiV1BaseUrl
            AppConfig.apiV2BaseUrl = defaultData.api_v2_baseurl ?: AppConfig.apiV2BaseUrl

            //saving version info
            if (defaultData.api_version_info == null) {
                // An empty ApiVersionInfo is stored so that later reads of the saved data find the
                // field present.
                defaultData.api_version_info = ApiVersionInfo()
            }
            ApiData.getInstance()!!.saveDefaultData(requireContext(), Gson().toJson(defaultData))
            if (_data.service == 5) {
                // Service 5 needs the settings call first; its URL must be present or the non-null
                // assertion throws here.
                val settingsUrl = _data.api_version_info?.api_ams_wc_get_all_settings?.apiUrl!!
                viewModel.viewModelScope.launch { viewModel.settingsCoroutine(settingsUrl) }
            } else {
                checkMultisiteLaunch(_data)
            }

            // store the fetched settings, then continue the launch flow
            viewModel.settingsResult.observe(viewLifecycleOwner) {
                if (it is Result.Success) {
                    ApiData.saveSettingsData(requireContext(), Gson().toJson(it.value))
                    // data is the JSON string built from a non-null _data, so this branch is
                    // always taken.
                    if (data != null) {
                        checkMultisiteLaunch(_data)
                    } else {
                        ToastUtils.showToast(this, getString(R.string.some_error_occured))
                    }
                }
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.some_error_occured))
        }
    }
}

// The start routing after the configuration is loaded (store picker, consent, login first, home),
// shared by GettingStartedFragment and SplashFragment.

fun Fragment.replaceFragment(fragment: Fragment) {
    val fragmentTransaction: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
    fragmentTransaction.replace(R.id.container, fragment)
    // Adds this transaction to the back stack, so Back returns to the getting-started screen.
    fragmentTransaction.addToBackStack(null)
    fragmentTransaction.commit()
}

fun Fragment.openStartFragment() {
    val fragmentTransaction: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
    val startFragment = MultiSiteFragment().also {
        val bundle = Bundle()
        // Tells StartFragment it was opened from this launch flow.
        bundle.putBoolean("fromStart", true)
        it.arguments = bundle
    }
    fragmentTransaction.replace(R.id.container, startFragment)
    fragmentTransaction.addToBackStack(null)
    fragmentTransaction.commit()
}

/**
 * Check On First multi-site launch or
 * Every time based on the setting
 */
fun Fragment.checkMultisiteLaunch(defaultData: DefaultData) {
    try {
        // Once Utils.isLoaded is true, the multisite check is skipped and routing goes
        // straight on.
        if (!Utils.isLoaded) {
            if (defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status == 1) {
                val multisite = defaultData.multisite_connected_stores
                if (multisite == null || multisite.isEmpty()) {
                    routeNextScreen(defaultData)
                } else {
                    val mData = multisite.toMutableList()
                    // Throws a NullPointerException when the fragment is detached or the
                    // locale has no country; the surrounding catch swallows it, so no screen
                    // is opened.
                    val locale = context?.resources?.configuration?.locale?.country!!
                    var clientId: String? = ""
                    var countsIsoExist = 0
                    for (store in mData) {
                        if (locale.equals(store.country_iso, true)) {
                            countsIsoExist++
                            clientId = store.client_id
                        }
                    }
                    // A client id counts only when exactly one store matches the device
                    // country; zero or several matches fall through to the launch-flag checks
                    // below.
                    if ((if (countsIsoExist == 1) clientId else null) != null) {
                        // Launch flags are always read from the first store in the list, not
                        // from the store whose country matched.
                        if (multisite[0].show_on_every_launch == 1) {
                            openStartFragment()
                        } else {
                            routeNextScreen(defaultData)
                        }
                    } else if (multisite[0].show_on_every_launch == 1) {
                        openStartFragment()
                    } else if (multisite[0].show_on_first_launch == 1 && !requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("multiSite", false)) {
                        openStartFragment()
                    } else {
                        routeNextScreen(defaultData)
                    }
                }
            } else {
                routeNextScreen(defaultData)
            }
        } else {
            routeNextScreen(defaultData)
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}


/**
 * Route to the consent form, the login screen or the home screen
 */
fun Fragment.routeNextScreen(defaultData: DefaultData) {
    // Both non-null assertions throw when the consent feature or its data is absent from the
    // theme, so those fields must be present in the response.
    if ((defaultData.theme?.subscription_add_ons?.consent_form_feature?.status?.let { it == 1 })!! && (defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool!! == 1) &&
        !requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).getBoolean("consentData", false)){
        replaceFragment(ConsentFormFragment())
    } else {
        /**
         * open the home screen unless login is required first
         */
        if (!((defaultData.theme?.app_settings?.general_settings?.is_login_first_screen == 1
                        || defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0) &&
                    (!requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).getBoolean("isLoggedIn", false)) &&
                    !(defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 })!! &&
                    (defaultData.store_authorization != 0) )
        ) {
            // The callback can arrive after the fragment is detached; requireActivity would
            // throw then.
            if(isAdded) {
                val activity = requireActivity()
                val intent = Intent(activity, HomeActivity::class.java).apply {
                    // Clearing the task makes HomeActivity the new root, so Back does not
                    // return to the launch screens.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                activity.startActivity(intent)
                activity.finish()
            }
        } else {
            replaceFragment(LoginFragment())
        }
    }
}
