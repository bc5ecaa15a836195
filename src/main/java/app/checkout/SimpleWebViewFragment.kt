package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import core.ApiHelper
import core.BaseFragment
import com.obvomex.baselibrary.webview.WebViewListener
import com.obvomex.baselibrary.webview.AMSSimpleWebView
import cysalix.genesismatrimony.android.databinding.SimpleWebViewBinding
import androidx.viewbinding.ViewBindings
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import app.logging.Logger
import network.ApiService
import app.di.ServiceLocator
import app.repository.SplashRepositoryImpl
import app.viewmodel.SplashViewModel

class SimpleWebViewFragment : BaseFragment<SplashViewModel, SimpleWebViewBinding, SplashRepositoryImpl>(), WebViewListener {

    private lateinit var amsSimpleWebview: AMSSimpleWebView

    /**
     * Forwarding to the dispatcher lets the callback registered in onCreate handle back while it
     * is enabled.
     */
    override fun onBackPressed() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    /**
     * This inflates without attaching to the container. If the simple_webview child is absent, it
     * throws with that id's resource name, so a layout lacking it fails when the binding is
     * created.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SimpleWebViewBinding {
        val view = inflater.inflate(R.layout.fragment_simple_web_view, container, false)
        val simpleWebview = ViewBindings.findChildViewById<AMSSimpleWebView>(view, R.id.simple_webview)
        if (simpleWebview == null) {
            val missingId = view.resources.getResourceName(R.id.simple_webview)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        return SimpleWebViewBinding(view as FrameLayout, simpleWebview)
    }

    override fun getRepository(): SplashRepositoryImpl {
        // The inherited helper is passed to ServiceLocator.create; the result is cast to
        // ApiService, and any other type throws ClassCastException.
        val service = ServiceLocator.create(helper) as ApiService
        return SplashRepositoryImpl(service)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: ComponentActivity? = activity
        if (activity != null) {
            val dispatcher = activity.onBackPressedDispatcher
            if (dispatcher != null) {
                // The callback is enabled from the start. It is added with this fragment as
                // lifecycle owner, so it is active only while the fragment is at least started and
                // is removed when the fragment is destroyed.
                val callback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        try {
                            // In HomeActivity, back re-attaches this fragment through
                            // attachFragment; in any other activity it pops the back stack.
                            // Exceptions are printed and not rethrown.
                            if (requireActivity() is HomeActivity) {
                                (requireActivity() as HomeActivity).attachFragment(this@SimpleWebViewFragment)
                            } else {
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                dispatcher.addCallback(this, callback)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            Logger.log("WebviewMain", "ActivityCreated")
            val bundle = arguments
            val webViewBinding = binding as SimpleWebViewBinding
            amsSimpleWebview = webViewBinding.simpleWebview
            amsSimpleWebview.setTitleHeading("Terms & Conditions")
            amsSimpleWebview.setListener(this)
            try {
                // checkNotNull throws when there are no arguments; that throw and any load failure
                // are caught and printed below.
                var url = checkNotNull(bundle).getString("url")
                if (!URLUtil.isNetworkUrl(url)) {
                    url = "http://$url"
                }
                val simpleWebView = amsSimpleWebview
                if (url!!.isNotEmpty()) {
                    // The loading view is made visible before loadUrl starts; both the loading
                    // view and the web view are asserted non-null.
                    simpleWebView.loadingView!!.visibility = View.VISIBLE
                    simpleWebView.webView!!.loadUrl(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
