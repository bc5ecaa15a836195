package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.di.ServiceLocator
import app.repository.SplashInitDataCall
import app.repository.SplashRepositoryImpl
import app.setup.DefaultDataConfigurator
import app.theme2.AppConfig
import app.viewmodel.SplashViewModel
import app.viewmodel.asyncDashboardContinuation
import app.viewmodel.settingsCoroutine
import app.viewmodel.splashDefaultDataV2Continuation
import com.google.gson.Gson
import core.ApiHelper.Companion.safeApiCall
import core.BaseFragment
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.databinding.FragmentSplashBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.ApiVersionInfo
import cysalix.genesismatrimony.android.network.models.defaultData.AppMonetizationDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import network.ApiService
import network.Result

/**
 * First screen of MainActivity, under the activity's own splash visuals and progress view. It loads
 * the configuration and then opens the next screen:
 * init data (reuse the cached configuration when init_updated_at is unchanged) → /api/default →
 * settings (service 5) → async dashboard (service 4/5, not awaited) → app-open ads → store picker,
 * consent form, login first or HomeActivity (the routing shared with GettingStartedFragment).
 * When the configuration can't be loaded, the retry page (DefaultDataFragment) takes its place.
 */
class SplashFragment : BaseFragment<SplashViewModel, FragmentSplashBinding, SplashRepositoryImpl>() {

    private val serviceProvider = ServiceLocator()

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun getRepository(): SplashRepositoryImpl =
        SplashRepositoryImpl(ServiceLocator.create(serviceProvider) as ApiService)

    override fun getApp(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSplashBinding.inflate(inflater!!, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is MainActivity) {
            (activity as MainActivity).setProgressVisible(true)
        }
        viewModel.initResult.observe(viewLifecycleOwner, InitDataObserver(this))
        viewModel.viewModelScope.launch {
            viewModel.initResult.value =
                safeApiCall { SplashInitDataCall(viewModel.repository, AppConfig.baseUrl + "/api/init")() }
        }
    }

    /** GET /api/default; a failed load opens the retry page. */
    fun loadDefaultData() {
        viewModel.defaultDataLive.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                onDefaultSuccess(result.value)
            } else {
                openRetryPage()
            }
        }
        viewModel.viewModelScope.launch {
            viewModel.splashDefaultDataV2Continuation(AppConfig.baseUrl + "/api/default")
        }
    }

    /** Stores the configuration (as GettingStartedFragment.processDefaultData does) and goes on with the settings. */
    fun onDefaultSuccess(defaultData: DefaultData) {
        if (!isAdded) return
        val data = Gson().toJson(defaultData)
        ApiData.getInstance().saveDefaultData(requireContext(), data)
        val defaultDataRes = Gson().fromJson(data, DefaultData::class.java)
        DefaultDataConfigurator.configure(defaultDataRes, requireContext())
        AppConfig.apiV2Enabled = defaultDataRes.api_v2_status == 1
        AppConfig.apiV1BaseUrl = defaultDataRes.api_v1_baseurl ?: AppConfig.apiV1BaseUrl
        AppConfig.apiV2BaseUrl = defaultDataRes.api_v2_baseurl ?: AppConfig.apiV2BaseUrl
        if (defaultDataRes.api_version_info == null) {
            defaultDataRes.api_version_info = ApiVersionInfo()
        }
        ApiData.getInstance().saveDefaultData(requireContext(), Gson().toJson(defaultDataRes))

        val settingsUrl = defaultData.api_version_info?.api_ams_wc_get_all_settings?.apiUrl
        if (defaultData.service == 5 && settingsUrl != null) {
            viewModel.settingsResult.observe(viewLifecycleOwner, SaveUserObserver(this) { loadDashboard(defaultData) })
            viewModel.viewModelScope.launch { viewModel.settingsCoroutine(settingsUrl) }
        } else {
            loadDashboard(defaultData)
        }
    }

    /** Starts the dashboard load (saved by the view model when it arrives) and goes on without waiting. */
    private fun loadDashboard(defaultData: DefaultData) {
        if (defaultData.service == 4 || defaultData.service == 5) {
            val dashboardUrl = defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl
            if (dashboardUrl != null) {
                viewModel.viewModelScope.launch { viewModel.asyncDashboardContinuation(dashboardUrl) }
            }
        }
        val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)
        LoginResultLambda(Ref.BooleanRef(), this, DefaultDataHandler(this, defaultData)).invoke(isLoggedIn)
    }

    /** App-open ads: the active "app_open" entries in ad_position order, one after the other. */
    fun checkAppOpenAd(defaultData: DefaultData) {
        if (!isAdded) return
        val monetizationData = defaultData.theme?.app_monetization?.app_monetization_data
        if (monetizationData != null) {
            ApiData.saveAppMonetizationData(requireContext(), monetizationData)
            val appOpenAds = monetizationData.filter {
                it.ad_status.equals("active", ignoreCase = true) && it.type == "app_open"
            }
            if (appOpenAds.isNotEmpty()) {
                showAdAt(DefaultDataFragment.initialIndex, appOpenAds, defaultData)
                return
            }
        }
        onAdsCompleted(defaultData)
    }

    /** Shows the ad at [index]; its close goes on with the next one (AppMonetizationNextLambda). */
    fun showAdAt(index: Int, items: List<AppMonetizationDataItem>, defaultData: DefaultData) {
        // Ads stand in as never shown (no ad SDK here): the ad's close runs at once.
        AppMonetizationNextLambda(index, defaultData, this, items).invoke()
    }

    fun onAdsCompleted(defaultData: DefaultData) {
        if (isAdded) {
            checkMultisiteLaunch(defaultData)
        }
    }

    private fun openRetryPage() {
        if (!isAdded) return
        if (activity is MainActivity) {
            (activity as MainActivity).setProgressVisible(false)
        }
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, DefaultDataFragment())
            .commit()
    }
}
