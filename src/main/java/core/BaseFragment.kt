/*
 * Base class that gives each fragment a view binding, a view model built from its repository, the
 * app database and a network checker. onCreate registers the back-press handler and opens the
 * database and the checker. onCreateView then creates the binding and the view model, so both
 * lateinit fields are usable only after that call. Inside HomeActivity, onViewCreated observes the
 * activity-wide network status and calls the connect or disconnect hooks while retryOnNetwork is
 * set. The lifecycle overrides log each state and keep Utils.multiSite pointing at the resumed
 * fragment.
 */
package core

import app.config.AppCredentials
import app.logging.Logger
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import screens.HomeFragment
import app.viewmodel.NetworkStatusViewModel
import app.util.Utils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.base.AppDatabase
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import app.di.ServiceLocator
import network.NetworkChecker
import app.theme2.AppConfig
import tasks.RetryRunnable

abstract class BaseFragment<VM : ViewModel, B: ViewBinding, R : ApiHelper>(
) : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val helper = ServiceLocator()
    lateinit var binding: B
    lateinit var viewModel: VM
    lateinit var database: AppDatabase
    /**
     * While false, network status changes observed in onViewCreated call neither
     * onNetworkConnected nor onNetworkDisconnected.
     */
    var retryOnNetwork: Boolean = false
    lateinit var networkManager: NetworkChecker


    /**
     * Does nothing when the fragment is not added. A host that is not a HomeActivity makes the
     * cast throw, and that exception is caught and printed.
     */
    fun showFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                (requireActivity() as HomeActivity).showFragment(fragment, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner. The callback therefore intercepts back
        // presses only while the fragment is started, and it is removed when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, BackPressHandler(arguments, this))
        database = AppDatabase.getInstance(requireContext())
        networkManager = NetworkChecker(requireContext())
    }

    abstract fun getViewModelClass(): Class<VM>
    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): B

    abstract fun getRepository(): R
    /**
     * BackPressHandler calls this after each back press it handles. It is empty by default.
     */
    open fun onFragmentReady() {

    }

    abstract fun getApp(): Application

    /**
     * Final, so every subclass follows the same order: the binding is created first, then a view
     * model scoped to this fragment is obtained through ViewModelFactory.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = createBinding(inflater, container)
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(getRepository(), getApp())
        )[getViewModelClass()]
        return binding.root
    }

    final override fun onDestroy() {
        super.onDestroy()
        Logger.log(javaClass.name, "DESTROYED")
    }

    @CallSuper
    override fun onDetach() {
        super.onDetach()
        Logger.log(javaClass.name, "DETACHED")
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        Utils.multiSite = ""
        Logger.log(javaClass.name, "PAUSED")
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Set here and cleared in onPause, so Utils.multiSite names the resumed fragment's class,
        // or is empty when none is resumed.
        Utils.multiSite = javaClass.name
        Logger.log(javaClass.name, "RESUMED")
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        Logger.log(javaClass.name, "STARTED")
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        Logger.log(javaClass.name, "STOPPED")
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(javaClass.name, "VIEW CREATED")
        // The network status view model is shared through the activity, so every HomeActivity
        // fragment sees the same connectivity state.
        if (isAdded && requireActivity() is HomeActivity) {
            ViewModelProvider(requireActivity())[NetworkStatusViewModel::class.java].networkStatus?.observe(
                viewLifecycleOwner
            ) { isConnected ->
                // 'true' means the network is available
                isConnected?.let { connected ->
                    if (connected && isAdded && retryOnNetwork) {
                        Logger.log("Base Library", "------- Network monitor")
                        onNetworkConnected()
                    } else if (isAdded && retryOnNetwork) {
                        onNetworkDisconnected()
                    }
                }
            }
            // Posted to the view's queue, so RetryRunnable runs after this method returns rather
            // than during view creation.
            view.post(RetryRunnable(this, 2))
        }
    }

    @CallSuper
    open fun onNetworkConnected() {
        // Override in the fragment to handle connected state
    }

    @CallSuper
    open fun onNetworkDisconnected() {}


    /**
     * Returns what Utils reports about connectivity. When offline inside HomeActivity, and neither
     * offline mode nor demo is on, it first shows a new HomeFragment and hides the bottom bar. It
     * returns false in both cases.
     */
    fun ensureNetwork(context: Context, fragment: BaseFragment<*, *, *>): Boolean {
        ApiData.getInstance()
        val connected = Utils.isNetworkConnected(context)
        if (!connected) {
            if (requireActivity() is HomeActivity && !AppConfig.offlineMode && !AppCredentials.isDemo) {
                (requireActivity() as HomeActivity).showFragment(HomeFragment(), true)
                (requireActivity() as HomeActivity).hideBottomBar()
            }
            return false
        }
        return true
    }
    /**
     * The || operator always runs ensureNetwork first. In offline mode that call skips navigation,
     * and this expression returns true.
     */
    fun isNetworkOrDemo(context: Context, fragment: BaseFragment<*, *, *>) =
        ensureNetwork(context, fragment) || AppConfig.offlineMode


    /**
     * Passes this fragment to HomeActivity.attachFragment. Does nothing when not added or hosted
     * by another activity.
     */
    @CallSuper
    fun removeFromHome() {
        if (isAdded && requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).attachFragment(this)
        }
    }


    /**
     * Refreshes home only when the given context is a HomeActivity and this fragment is added.
     */
    @CallSuper
    fun onAttachHome(context: Context) {
        if (isAdded && context is HomeActivity) {
            context.refreshHome()
        }
    }

    /**
     * Forwards the title bar's left button and the given fragment to HomeActivity. As in
     * showFragment, cast failures are caught and printed.
     */
    fun setLeftButton(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        try {
            if (isAdded) {
                (requireActivity() as HomeActivity).onLeftButtonClicked(leftButton, fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
