package app.checkout

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import app.di.ServiceLocator
import app.repository.WebviewRepository
import app.viewmodel.WebViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.baselibrary.webview.AMSWebView
import core.BackPressHandler
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.FragmentWebViewBinding
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.ApiService

/**
 * Web content: the page under the "url" argument in the web view, below the title bar. The
 * heading comes from "pageTitle", "postTitle" or "title"; "disable_webview_header" or a false
 * "show_home_header" hides the bar; opened from the bottom bar ("fromBottom") the left button is
 * the menu (or none), else back. Back goes through the page history first (embedded, "is_nested_webview", the holding screen takes it). Opened from menus,
 * notifications, lists and sections (SimpleWebViewFragment is the terms page's own web view).
 */
class WebViewFragment : BaseFragment<WebViewModel, FragmentWebViewBinding, WebviewRepository>(), TitleBarListener {

    /** The page's web view; HomeActivity reloads or clears it. Null until the view exists. */
    var amsWebView: AMSWebView? = null

    /** A page's pending request for the device location, answered once permission is known. */
    private var geoCallback: GeolocationPermissions.Callback? = null
    private var geoOrigin: String? = null

    override fun getViewModelClass(): Class<WebViewModel> = WebViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWebViewBinding =
        FragmentWebViewBinding.inflate(inflater, container, false)

    override fun getRepository(): WebviewRepository = WebviewRepository(ServiceLocator.create(helper) as ApiService)

    override fun getApp(): Application = requireActivity().application

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val browser = amsWebView?.browser
                // Embedded in another screen (the dashboard's web_view section), the press is that screen's.
                val holder = if (arguments?.getBoolean("is_nested_webview") == true) holder() else null
                if (holder != null) {
                    BackPressHandler(holder.arguments, holder).handleOnBackPressed()
                } else if (browser != null && browser.canGoBack()) {
                    browser.goBack()
                } else {
                    close()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        amsWebView = binding.amsWebView
        binding.amsTitleBar.setTitleBarListener(this)
        val heading = args?.getString("pageTitle") ?: args?.getString("postTitle") ?: args?.getString("title")
        if (!heading.isNullOrEmpty()) {
            binding.amsTitleBar.setTitleBarHeading(heading)
        }
        if (args?.getBoolean("disable_webview_header") == true || args?.getBoolean("show_home_header", true) == false) {
            binding.amsTitleBar.visibility = View.GONE
        }
        if (args?.getBoolean("fromBottom") == true) {
            val hasMenu = (activity as? HomeActivity)?.shouldShowMenu() == true
            binding.amsTitleBar.setLeftButton(if (hasMenu) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE)
        } else {
            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        }

        val browser = binding.amsWebView.browser!!
        browser.settings.setGeolocationEnabled(true)
        browser.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback?.invoke(origin, true, false)
                } else {
                    geoOrigin = origin
                    geoCallback = callback
                    // HomeActivity hands the answer (request code 54) back to handleGeoPermissionResult.
                    requireActivity().requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), GEO_PERMISSION_REQUEST)
                }
            }
        }

        var url = args?.getString("url") ?: ""
        if (url.isNotEmpty()) {
            if (!URLUtil.isNetworkUrl(url)) {
                url = "http://$url"
            }
            browser.loadUrl(url)
        }
    }

    /** The answer to the location request a page made; the page gets it through its pending callback. */
    fun handleGeoPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != GEO_PERMISSION_REQUEST) return
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        geoCallback?.invoke(geoOrigin, granted, false)
        geoCallback = null
        geoOrigin = null
    }

    /** The screen whose view holds this embedded web view. */
    private fun holder(): BaseFragment<*, *, *>? {
        var v = view?.parent as? View
        while (v != null) {
            val f = parentFragmentManager.fragments.firstOrNull { it !== this && it.view === v }
            if (f != null) return f as? BaseFragment<*, *, *>
            v = v.parent as? View
        }
        return null
    }

    /** Leaves the page: through HomeActivity inside it, else the activity's back stack. */
    private fun close() {
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).attachFragment(this)
        } else {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        setLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}

    companion object {
        /** Request code of the location permission asked for a page (HomeActivity forwards it). */
        const val GEO_PERMISSION_REQUEST = 54
    }
}
