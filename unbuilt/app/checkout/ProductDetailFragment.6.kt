package app.checkout

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import core.BaseFragment
import callbacks.BackPressHandler
import callbacks.ReviewListener
import com.android.billingclient.api.Purchase
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentProductDetailBinding
import extensions.isEnabled
import extensions.showIf
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import helpers.HtmlUtils
import icons.ToolbarIcons
import listing.ListCallbacks
import app.productlist.ListSettings
import app.productlist.PostUpdater
import store.AppCache
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.Utils
import viewmodel.ProductDetailViewModel
import app.viewmodel.ToggleStateViewModel
import java.util.ArrayList

class ProductDetailFragment : BaseFragment<ProductDetailViewModel, FragmentProductDetailBinding>(), ListCallbacks,
    TitleBarListener, ReviewListener,
    PostUpdater,
    BackPressHandler {

    /**
     * Whether the current product is in the wishlist
     */
    var inWishlist: Boolean = false

    var fromBottom: Boolean = false

    /**
     * Default data from the app config
     */
    lateinit var defaultData: DefaultData

    val productId: Long = 0
    val listId: Long = 0
    private val cartViewModel: ToggleStateViewModel by activityViewModels()

    val products = ArrayList<Value>()


    override fun onRightButtonClick(buttonFunction: AMSTitleBar.RightButton) {
        when (buttonFunction) {
            AMSTitleBar.RightButton.CART -> {
                val cartFragment = CartFragment()
                showFragment(cartFragment)
            }

            AMSTitleBar.RightButton.WISH -> {
                if (Utils.isNetworkConnected(requireContext())) {
                    val product = viewModel.getProduct()
                    // Variations are wishlisted by their parent product's id
                    val productId = if (product.type != "simple") {
                        if (product.parent_id != null) {
                            if (product.parent_id == 0) {
                                product.id.toString()
                            } else {
                                product.parent_id.toString()
                            }
                        } else {
                            product.id.toString()
                        }
                    } else {
                        product.id.toString()
                    }

                    // The heart icon flips at once, before the request returns. inWishlist changes
                    // only when the callback runs.
                    if (inWishlist) {
                        setWishlistHeartIcon(false)
                        removeFromWishlist(productId) {
                            inWishlist = false
                        }
                    } else {
                        setWishlistHeartIcon(true)
                        postWishlistAdd(productId) {
                            inWishlist = true
                        }

                    }
                } else {
                    val networkOffline = getString(R.string.network_offline)
                    HtmlUtils.showMessage(networkOffline) { message ->
                        Toast.makeText(
                            requireContext(),
                            message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }

            else -> {}
        }
    }



    override fun onItemSelected(itemId: ListSettings) {
        // Find the product matching the selected item
        val products = products.filter { product ->
            product.id.toString() == itemId.siteName
        }
        // A product opens only when exactly one loaded entry matches the selected id. No match or
        // duplicate matches do nothing.
        if (products.isNotEmpty() && products.size == 1) {
            // Open the selected product
            openProduct(products[0], itemId.siteName?.toInt()!!)
        }
    }

    override fun postWishlistAdd(id: String, callback: (Boolean) -> Unit) {
        if (Utils.isNetworkConnected(requireContext())) {
            // ApiData is created lazily here before use.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val currentUser =
                ApiData.getLoginData(requireContext())
            // With no login data the header becomes "Bearer " with an empty token.
            val jwtToken = currentUser?.access_token ?: ""

            // Check if user is logged in
            val loggedIn =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                    .getBoolean("isLoggedIn", false)
            // The login flag comes from shared preferences, separate from the stored login data
            // above.
            if (loggedIn) {
                // The progress bar is shown only when a wishlist request is actually sent.
                binding.progressBar.visibility = View.VISIBLE
                viewModel.addToWishlist(
                    AppCache.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                    AddWishList(id),
                    "Bearer $jwtToken"
                ) {
                    callback.invoke(it)
                }
            } else {
                // Logged-out users have the toggle state reset and are sent to login, so the
                // callback is never invoked on that path.
                cartViewModel.resetState()
                val loginFragment = LoginFragment()
                showFragment(loginFragment)
            }
        } else {
            val networkOffline = getString(R.string.network_offline)
            HtmlUtils.showMessage(networkOffline) { message ->
                Toast.makeText(
                    requireContext(),
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onRefresh() {

    }

    override fun onNetworkConnected() {

        binding.ivNoInternet.visibility = View.GONE
        binding.nestedScrollView.visibility = View.VISIBLE

        if (fromBottom) {
            arguments?.let {
                // Products opened from the bottom navigation take their id from arguments. A
                // missing argument falls back to 0.
                val productId = it.getInt("product_id", 0)
                getProductDetail(productId)
            }
        } else {
            // ApiData is created lazily here before use.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // Otherwise the id comes from the product currently selected in ApiData.
            getProductDetail(ApiData.instance!!.getSelectedProductDetails().value.id)
        }


        val scrollBounds = Rect()
        (binding).also {
            // If any part of the scroll content is visible, the floating cart and wishlist buttons
            // replace the title bar. Otherwise the title bar returns with a 100f status height.
            if (it.scrollContent.getLocalVisibleRect(scrollBounds)) {
                binding.titleBar.setStatusHeight(0f)
                binding.titleBar.setTitleVisibility(View.GONE)
                binding.clCart.visibility = View.VISIBLE
                // The wishlist button needs Utils.isReady and the detail-page wishlist setting to
                // be enabled.
                binding.clWishlist.showIf(Utils.isReady && isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page))
            } else {
                binding.clCart.visibility = View.GONE
                binding.clBack.visibility = View.GONE
                binding.clWishlist.visibility = View.GONE
                binding.titleBar.setStatusHeight(100f)
                binding.titleBar.setTitleVisibility(View.VISIBLE)
            }
        }
    }

    override fun onStateChanged(state: Boolean) {}

    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        // The offline screen hides the content and every floating button, so only the title bar
        // stays usable.
        binding.ivNoInternet.setImageResource(ToolbarIcons.noInternetImageRes())
        binding.nestedScrollView.visibility = View.GONE
        binding.clCart.visibility = View.GONE
        binding.clBack.visibility = View.GONE
        binding.clWishlist.visibility = View.GONE
        binding.titleBar.setStatusHeight(100f)
        binding.titleBar.setTitleVisibility(View.VISIBLE)
        // Screens reached from the bottom navigation show the menu button or no button. Other
        // screens show back.
        if (fromBottom) {
            if ((requireActivity() as HomeActivity).shouldShowMenu())
                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
            else binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
        } else {
            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        }
    }

    inner class WebLinkClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            request?.let {
                it.url?.let { myUrl ->
                    val webViewFragment = WebViewFragment()
                    val args = Bundle()
                    args.putString("url", myUrl.toString())
                    webViewFragment.arguments = args
                    showFragment(webViewFragment)
                }
            }
            // Returning true stops the WebView from loading any link itself, including when the
            // request is null. Each URL opens in a new WebViewFragment instead.
            return true
        }
    }

    override fun onPurchaseUpdated(purchase: Purchase) {
        // Only completed purchases are verified. Any other purchase state does nothing.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val iapModel = IAPModel(
                requireContext().packageName,
                purchase.purchaseToken,
                viewModel.getProduct().id.toString(),
            )
            // Verification is skipped when the product id string is empty. The observer below is
            // still attached.
            if (viewModel.getProduct().id.toString().isNotEmpty())
                viewModel.verifyIapPurchase(
                    defaultData.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                    iapModel
                )
            // A new observer is added on every completed purchase update, tied to the view
            // lifecycle.
            viewModel.cartLiveData.observe(viewLifecycleOwner, PurchaseObserver(this))
        }
    }
}
