package screens

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import app.di.ServiceLocator
import app.listeners.HomeNavigationListener
import app.repository.DefaultErrorRepository
import app.theme.ThemeColors
import app.util.Utils
import app.viewmodel.DefaultViewModel
import core.ApiHelper
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.FragmentDefaultErrorBinding
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.ApiService

/**
 * The no-network page HomeActivity shows over its pages when a screen finds no connection
 * (BaseFragment.ensureNetwork, SettingsFragment). It reuses the retry page's layout
 * (DefaultDataFragment); a pull or a tap retries, and once the network is back the activity is
 * told (HomeActivity.onNetworkRestored), which removes this page and shows the bottom bar again.
 */
class HomeFragment : BaseFragment<DefaultViewModel, FragmentDefaultErrorBinding, ApiHelper>(),
    HomeNavigationListener {

    override fun getViewModelClass(): Class<DefaultViewModel> = DefaultViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDefaultErrorBinding.inflate(inflater, container, false)

    override fun getRepository(): ApiHelper =
        DefaultErrorRepository(ServiceLocator.create(helper) as ApiService)

    override fun getApp(): Application = requireActivity().application

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As the activity's navigator this page hears handleNetworkAvailable.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).navigator = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // BaseFragment calls onNetworkConnected when the shared network status turns online.
        retryOnNetwork = true
        binding.parentll.setBackgroundColor(ThemeColors.disabledColor.toArgb())
        binding.ivEmptyDefault.setImageResource(ThemeColors.noInternetImageRes)
        binding.swipeRefresh.setOnRefreshListener { retry() }
        binding.parentll.setOnClickListener { retry() }
    }

    override fun onNetworkConnected() {
        super.onNetworkConnected()
        retry()
    }

    /** Still offline: the page stays; online: the activity goes on. */
    fun retry() {
        binding.swipeRefresh.isRefreshing = false
        if (isAdded && Utils.isNetworkConnected(requireContext()) && requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).onNetworkRestored()
        }
    }

    override fun onDefaultFragmentReady(removeDefaultFragment: () -> Unit) {
        if (isAdded && requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).attachFragment(this)
            (requireActivity() as HomeActivity).showBottomBar()
        }
        removeDefaultFragment()
    }
}
