/*
 * Shows the user's wishlist as a paged Compose product list and handles adding and removing
 * wishlist entries, changing cart quantities from the list, opening product pages and an in-app
 * purchase check. Add and remove requests go through the view model. Their results arrive on
 * observed LiveData, which store the returned wishlist and then start a profile fetch. That
 * fetch's result saves the profile and wishlist again and notifies the activity-scoped
 * CartSharedViewModel. The isRequestPending flag ties the request methods to these observers, so
 * only one add or remove is in flight at a time.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import core.BaseFragment
import app.logging.Logger
import cysalix.genesismatrimony.android.databinding.CartFragmentBinding
import listeners.PurchasesListener
import app.listener.ReviewListener
import network.ApiService
import network.Result
import com.obvomex.baselibrary.sort.ProductListListener
import app.productlist.ListSettings
import app.di.ServiceLocator
import app.repository.ProductListRepository
import app.theme2.AppConfig
import app.theme.AppTheme
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.WishListViewModel
import fragments.LoginFragment
import app.viewmodel.ProductImageViewModel
import app.viewmodel.ToggleStateViewModel
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * onViewCreated passes this fragment as the listener to both the title bar and the product list
 * compose view, so those views reach it through the overrides below.
 */
class WishListFragment :
    BaseFragment<WishListViewModel, CartFragmentBinding, ProductListRepository>(),
    ReviewListener,
    TitleBarListener,
    ProductListListener,
    PurchasesListener {

    // Properties
    private var isRequestPending = false
    /**
     * Throttle window for checkIapEligibility: a call less than 1000 ms after the last accepted
     * call returns at once without invoking its callback.
     */
    private val minRequestIntervalMs = 1000L

    /**
     * Layout flag for the product list. onViewCreated sets it from the theme's product_view_style:
     * "grid" gives true, and any other value or null gives false. setGridView overwrites it later.
     */
    private var isGridView = true

    override fun getViewModelClass(): Class<WishListViewModel> =
        WishListViewModel::class.java

    val productViewModel: ToggleStateViewModel by activityViewModels()
    /**
     * Both this property and wishListViewModel ask the activity for CartSharedViewModel with the
     * default key, so they refer to the same instance.
     */
    val userViewModel: CartSharedViewModel by activityViewModels()

    val wishListViewModel: CartSharedViewModel by activityViewModels()
    /**
     * Items from addProducts accumulate here and nothing in this class clears the list.
     * onQuantityChanged and onProductClick look products up in it by id.
     */
    val wishListItems = ArrayList<Value>()

    /**
     * Time of the last accepted eligibility check, in epoch milliseconds. Starting at 0 lets the
     * first call always pass the throttle.
     */
    private var lastPurchaseCheckTime: Long = 0
    var skuDetails: SkuDetails? = null
    /**
     * onPurchased reads this field for the IAPModel and for its verification guard. In
     * checkIapEligibility the parameter of the same name shadows it and does not assign it.
     */
    var skuId: String = ""
    var pendingPayload: String = ""

    /**
     * Builds a new repository around the ApiService that ServiceLocator creates from helper.
     */
    override fun getRepository(): ProductListRepository =
        ProductListRepository(ServiceLocator.create(helper) as ApiService)

    /**
     * Inflates with attachToRoot false, because the fragment manager adds a fragment's view to its
     * container.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CartFragmentBinding =
        CartFragmentBinding.inflate(inflater, container, false)


    /** Both the title bar and the product list report an opened search; neither needs more here. */
    override fun onSearchOpened() {}

    override fun onRefresh() {
    }

    override fun onItemsChanged(items: List<ListSettings>) {
    }

    /**
     * Gives the same content as setComposeContent(true).
     */
    fun onRefreshList() {
        binding.cvProductList.setContent {
            renderWishListContent(true)
        }
    }

    /**
     * Replaces the product list with the view's placeholder, called with true here.
     * renderWishListContent calls it without arguments when offline.
     */
    override fun renderCompactList() {
        binding.cvProductList.setContent {
            binding.amsProductListComposeView.PlaceholderContent(true)
        }
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Always hides the spinner. The empty-state composable replaces the list only when it is
     * requested and addProducts has delivered no items so far.
     */
    override fun updateEmptyState(shouldShow: Boolean) {
        binding.progressBar.visibility = View.GONE
        if (shouldShow && wishListItems.isEmpty()) {

            binding.cvProductList.setContent {
                binding.amsProductListComposeView.Empty()
            }
        }
    }

    /**
     * Appends the page, cast to Value, to wishListItems. If the list is still empty afterwards,
     * the empty image matching the theme mode is shown and an empty wishlist is saved. For
     * example, a first empty page shows the image, and a later page of three items hides it again.
     */
    override fun addProducts(list: List<Any>) {
        wishListItems.addAll(list as List<Value>)
        if (wishListItems.isEmpty()) {
            binding.ivEmptyWishlist.visibility = View.VISIBLE
            binding.ivEmptyWishlist.setImageResource(
                if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) R.drawable.ic_empty_wishlist_dark
                else R.drawable.ic_empty_wishlist
            )
            ApiData.saveWishList(requireContext(), ArrayList<String>())
        } else {
            binding.ivEmptyWishlist.visibility = View.GONE
        }
    }

    /**
     * The IAP status counts as enabled only when the Android status equals 1. The throttle is
     * checked before that status, so even the disabled path stays silent within 1000 ms. For
     * example, with calls at t=5000 and t=5600 the second returns silently, while t=6100 proceeds.
     * When enabled, details for the single "inapp" SKU are requested on the IO dispatcher.
     * BillingSkuDetailsListener receives them together with a SkuPurchaseHandler that forwards its
     * result to callback.
     */
    override fun checkIapEligibility(skuId: String, callback: (Boolean) -> Unit) {
        val isAndroidIAPEnabled = AppConfig.defaultData
            ?.theme?.subscription_add_ons?.iap?.data?.android?.status == 1

        val currentTime = System.currentTimeMillis()
        if (currentTime - lastPurchaseCheckTime < minRequestIntervalMs) {
            return
        }
        lastPurchaseCheckTime = currentTime

        if (isAndroidIAPEnabled) {
            lifecycleScope.launch(Dispatchers.IO) {
                // A missing isLoggedIn preference counts as logged out.
                val userLoggedInStatus = requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)

                val purchaseHandler =
                    SkuPurchaseHandler(userLoggedInStatus, this@WishListFragment, skuId) { callback(it) }

                // Query SKU details
                val skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setSkusList(listOf(skuId))
                    .setType("inapp")
                    .build()

                (getApp() as BaseApplication).getBillingClient().querySkuDetailsAsync(
                    skuDetailsParams,
                    BillingSkuDetailsListener(this@WishListFragment, purchaseHandler, skuId)
                )
            }
        } else {
            callback(false)
        }
    }

    /**
     * Acts only on purchases in PURCHASED state. Verification is sent only when the skuId field is
     * non-empty, and the !! requires the verify-purchase endpoint to be present in AppConfig.
     * PurchaseResultObserver then handles errorLiveData for this view's lifecycle.
     */
    override fun onPurchased(purchase: Purchase) {
        val purchaseObj = purchase
        if (purchaseObj.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val iapModel = IAPModel(
                requireContext().packageName,
                purchaseObj.purchaseToken,
                skuId
            )
            if (skuId.isNotEmpty()) {
                val apiUrl = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!
                viewModel.verifyIapPurchase(apiUrl, iapModel)
            }
            viewModel.errorLiveData.observe(viewLifecycleOwner, PurchaseResultObserver(this))
        }
    }

    /**
     * Returns an empty format string together with the current context.
     */
    override fun getStockFormat(): Pair<String, Context> {
        return "" to requireContext()
    }

    /**
     * Opens TransactionFragment with is_success. On failure show_order is set to false as well,
     * and on success that key is left out of the bundle.
     */
    fun showResultFragment(isSuccess: Boolean) {
        val resultFragment = TransactionFragment()

        val bundle = Bundle()
        if (!isSuccess) {
            bundle.putBoolean("show_order", false)
        }

        bundle.putBoolean("is_success", isSuccess)
        resultFragment.arguments = bundle
        showFragment(resultFragment)
    }

    /**
     * Both failed purchases and unavailable billing end here, opening the result screen with
     * is_success false.
     */
    override fun onPurchaseFailed() {
        showResultFragment(false)
    }

    /**
     * isRefresh only reaches the log line in renderWishListContent, so true and false render the
     * same list.
     */
    fun setComposeContent(isRefresh: Boolean) {
        binding.cvProductList.setContent {
            renderWishListContent(isRefresh)
        }
    }

    /**
     * Connectivity is checked each time this composes. Online, the view model's paging state is
     * collected and bound with the current isGridView and three fixed flags. Offline, the spinner
     * is hidden and the placeholder shown. isGridView is a plain field rather than Compose state,
     * so a later change shows only when the content is set again.
     */
    @Composable
    internal fun renderWishListContent(isRefresh: Boolean) {
        if (Utils.isNetworkConnected(requireContext())) {
            val pagingItems = viewModel.state.collectAsLazyPagingItems()
            Logger.error("ValueOfRefresh", isRefresh.toString())
            binding.amsProductListComposeView.bindProducts(pagingItems, isGridView, false, false, true)
        } else {
            binding.progressBar.visibility = View.GONE
            binding.amsProductListComposeView.PlaceholderContent()
        }
    }

    /**
     * Builds the header from the stored token_type and access_token joined by a space, for example
     * "Bearer abc". Add and remove use a fixed "Bearer" prefix instead. The result arrives on
     * userProfileLiveData, and the !! requires the user-profile endpoint in the default data.
     */
    private fun refreshWishList() {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val loginData = ApiData.getLoginData(requireContext())
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
        val bearerToken = "${loginData?.token_type} ${loginData?.access_token}"
        viewModel.fetchProfile(apiUrl, bearerToken)
    }

    /**
     * Registers this fragment as the application's listener reference. onDetach sets it back to
     * null, so the application keeps no reference once the fragment detaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).setListenerRef(this)
    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).setListenerRef(null)
    }

    /**
     * checkIapEligibility casts this to BaseApplication to reach the billing client.
     */
    override fun getApp(): Application = requireActivity().application


    /**
     * The view model receives default data, its listener, the bearer header in orderNote and the
     * wishlist URL in couponCode before the first setComposeContent. The !! on the wishlist
     * endpoint requires it in the default data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        viewModel.defaultData = defaultData
        viewModel.listener = this

        val loginData = ApiData.getLoginData(requireContext())
        viewModel.orderNote = "Bearer ${loginData?.access_token}"
        viewModel.couponCode = defaultData.api_version_info?.api_ams_wc_get_wishlist?.apiUrl!!

        setComposeContent(false)
        binding.titleBarPosts.setTitleBarListener(this)
        // While Utils.multiSite still holds this value, the messageResult observer below does not
        // reload the list.
        Utils.multiSite = "WishListFragment"
        binding.amsProductListComposeView.setListener(this)
        val productViewStyle =
            defaultData.theme?.app_settings?.product_settings?.product_view_style
        isGridView = productViewStyle == "grid"
        // When the fromBottom argument is true, the left button becomes MENU if
        // HomeActivity.shouldShowMenu() allows it, and NONE otherwise. When the argument is absent
        // or false, the left button is left unchanged. Any exception, such as a host that is not a
        // HomeActivity, is printed rather than thrown.
        try {
            arguments?.let {
                if (it.containsKey("fromBottom")) {
                    val fromBottom = it.getBoolean("fromBottom", false)
                    if (fromBottom) {
                        val homeActivity = requireActivity() as HomeActivity
                        if (homeActivity.shouldShowMenu()) {
                            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.MENU)

                        }else{
                            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.NONE)

                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.titleBarPosts.setTitleBarHeading(resources.getString(R.string.wishlist))
        binding.titleBarPosts.setRightButton(AMSTitleBar.RightButton.CART)

        viewModel.apply {
            // Clears isRequestPending first so a new add or remove can start. On success, the
            // returned list is saved as the wishlist and refreshWishList runs. On failure, a
            // status of 409 in the error body is handled like success. Any other status, with a
            // missing status counting as 0, shows the remove-error toast. Any other result type
            // only hides the spinner.
            addressesLiveData.observe(viewLifecycleOwner) { result ->
                isRequestPending = false
                when (result) {
                    is Result.Success -> {
                        ApiData.saveWishList(requireContext(), result.value as ArrayList<String>)
                        refreshWishList()
                    }

                    is Result.Failure -> {
                        binding.progressBar.visibility = View.GONE
                        val errorBody = result.errorBody

                        val errorCode = errorBody?.data?.status ?: 0
                        if (errorCode == 409) {
                             refreshWishList()
                        } else {
                            val msg = getString(R.string.wishlist_remove_error)
                            if (isAdded) {
                                Toast.makeText(requireContext(),msg,Toast.LENGTH_SHORT).show()
                            }

                        }
                    }

                    else -> {
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }

            // Follows the same pattern as the observer above but shows the add-error message. It
            // does not change the progress bar itself.
            cardsLiveData.observe(viewLifecycleOwner) { result ->
                isRequestPending = false
                when (result) {
                    is Result.Success -> {
                        ApiData.saveWishList(requireContext(), result.value as ArrayList<String>)
                        refreshWishList()
                    }

                    is Result.Failure -> {
                        val errorBody = result.errorBody
                        val errorCode = errorBody?.data?.status ?: 0
                        if (errorCode == 409) {
                            refreshWishList()
                        } else {
                            val msg = getString(R.string.wishlist_add_error)
                            if (isAdded) {
                                Toast.makeText(requireContext(),msg,Toast.LENGTH_SHORT).show()
                            }

                        }
                    }

                    else -> {
                        println("wishList123")
                    }
                }
            }

            // Always hides the spinner. On success, the profile is saved as Gson JSON, and
            // ams_wishlist is saved only when non-null, so otherwise the list saved by add or
            // remove stays. Then the shared view model gets the cart-quantity tag and true posted
            // to wishListChanged and loading. postValue delivers these to observers on the main
            // thread later.
            userProfileLiveData.observe(viewLifecycleOwner) { response ->

                binding.progressBar.visibility = View.GONE
                when (response) {
                    is Result.Success -> {
                        val gSON = Gson().toJson(response.value)
                        ApiData.saveUserProfileData(
                            requireContext(),
                            gSON
                        )
                        val amsWishlist = response.value.ams_wishlist
                        if (amsWishlist != null) {
                            ApiData.saveWishList(requireContext(), amsWishlist)
                        }
                        wishListViewModel.setCartQuantity("WishListFragment")
                        wishListViewModel.wishListChanged.postValue(true)
                        wishListViewModel.loading.postValue(true)
                    }

                    else -> {
                        Logger.error("125------------>","UserProfileError")
                    }
                }
            }
        }

        // result pairs a flag with a sender tag. A reload, meaning the empty image is hidden and
        // setComposeContent(true) runs, happens only when the flag is true, the sender is not
        // "WishListFragment" and Utils.multiSite is not "WishListFragment". For example, ("true",
        // "CartFragment") is ignored while multiSite still holds the value set in onViewCreated.
        wishListViewModel.messageResult.observe(viewLifecycleOwner) { result ->
            if (result.first) {
                if(result.second != "WishListFragment" && Utils.multiSite != "WishListFragment"){

                   binding.ivEmptyWishlist.visibility = View.GONE
                   setComposeContent(true)
                }
            } else {
                println("135WishList")
            }

        }
    }

    /**
     * While a request is pending, or when offline, the call returns without invoking callback. The
     * flag is set before the token check and cleared again when no token is stored, which shows
     * the please-login toast. With a token, the spinner is shown and the view model posts the
     * removal. The result observers in onViewCreated clear the flag afterwards.
     */
    override fun removeFromWishList(skuId: String, callback: (Boolean) -> Unit) {
        if (isRequestPending) return
        if (!Utils.isNetworkConnected(requireContext())) return

        isRequestPending = true
        val token = ApiData.getLoginData(requireContext())?.access_token ?: ""
        if(token.isEmpty()){
            isRequestPending = false
            var message =  resources.getString(R.string.please_login)
            if (isAdded) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            return
        }
        val bearerToken = "Bearer $token"
        val addWishList =AddWishList(skuId)

        binding.progressBar.visibility = View.VISIBLE
        val apiUrl = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!
        viewModel.removeFromWishList(
            apiUrl,
            addWishList,
            bearerToken
        ) { callback(it) }

    }


    /**
     * Uses the same guard sequence as removeFromWishList against the add endpoint, and the !!
     * requires that endpoint in AppConfig.
     */
    override fun addToWishList(skuId: String, callback: (Boolean) -> Unit) {
        if (isRequestPending) return
        if (!Utils.isNetworkConnected(requireContext())) return

        isRequestPending = true

        val token = ApiData.getLoginData(requireContext())?.access_token ?: ""
        if(token.isEmpty()){
            isRequestPending = false
            var message =  resources.getString(R.string.please_login)
            if (isAdded) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            return
        }
        val bearerToken = "Bearer $token"
        val addWishList =AddWishList(skuId)

        binding.progressBar.visibility = View.VISIBLE
        val apiUrl = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!
        viewModel.addToWishList(
            apiUrl,
            addWishList,
            bearerToken
        ) { callback(it) }

    }


    override fun onSearchTextChanged(textValue: String) {
    }

    fun onLoginRequired() {
    }

    override fun onRetry() {
        // no-op
    }

    fun onDismiss() {
    }

    /**
     * Shows the list, reapplies the grid flag to the view, and refreshes any paging items the view
     * already holds. It then sets the content again so renderWishListContent re-checks
     * connectivity.
     */
    override fun onNetworkConnected() {
        binding.ivNoInternet.visibility = View.GONE
        binding.amsProductListComposeView.visibility = View.VISIBLE
        binding.amsProductListComposeView.setGridView(isGridView)
        binding.amsProductListComposeView.pagingItems?.refresh()
        setComposeContent(true)
    }

    /**
     * Only swaps visibility. The content is left as it is until onNetworkConnected runs.
     */
    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.amsProductListComposeView.visibility = View.GONE
    }

    /**
     * Stores the flag only. The view picks it up at the next renderWishListContent or
     * onNetworkConnected.
     */
    override fun setGridView(isGridView: Boolean) {
        this.isGridView = isGridView
    }

    /**
     * Requires a wishlist item whose id string equals item.siteName, then finds its cart index by
     * id. A quantity of 0 removes the cart entry at that index. A positive quantity updates an
     * existing entry, or, when the index is -1, builds a new CartProductItem. For example,
     * quantity 2 for an id not in the cart adds a new entry with quantity "2".
     */
    override fun onQuantityChanged(item: ListSettings, quantity: Int) {
        val data = wishListItems.filter { it.id.toString() == item.siteName }[0]
        val cartList = ApiData.getCartProducts(requireContext())
        val index = cartList.indexOfFirst { it.value?.id == data.id }
        if (quantity == 0) {
            ApiData.removeCartProduct(index, requireContext())
        } else if (index >= 0) {
            ApiData.setCartQuantity(requireContext(), data.id, quantity.toString())
        } else {
            val cartItem = CartProductItem()
            val defaultData = ApiData.getInstance().getDefaultData(requireContext())
            val settingsData = ApiData.getInstance().getSettingsData(requireContext())
            // The first of the display prices becomes oldPrice and the second becomes price. Both
            // are formatted with the settings, which must be non-null, and with the currency
            // symbol decoded from HTML.
            val prices = Utils.getDisplayPrices(data, defaultData)
            cartItem.name = data.name.toString()
            cartItem.oldPrice = Utils.formatPriceWithSettings(
                prices.first,
                settingsData!!,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
            cartItem.price = Utils.formatPriceWithSettings(
                prices.second,
                settingsData,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
            cartItem.quantity = quantity.toString()
            if (!data.images.isNullOrEmpty()) {
                cartItem.imageUrl = data.images?.get(0)?.medium ?: ""
            } else {
                cartItem.imageUrl = ""
            }
            cartItem.id = data.id
            cartItem.variationId = ""
            cartItem.points = 0
            cartItem.stockStatus = data.stock_status
            cartItem.value = data
            cartItem.onSale = data.on_sale
            cartItem.originalProduct = data
            ApiData.addCartProduct(requireContext(), cartItem)
        }
        // Removing this owner's earlier observers first leaves one CartObserver. That observer
        // holds the cart list read before this change.
        productViewModel.cartUpdates.removeObservers(viewLifecycleOwner)
        productViewModel.cartUpdates.observe(viewLifecycleOwner, CartObserver(cartList, this))
        wishListViewModel.refreshCart()
        // The badge count is read after the change. At 0 the badge is hidden; otherwise it shows
        // the count and HomeActivity updates its own badge.
        val cartSize = ApiData.getCartProducts(requireContext()).size
        if (cartSize == 0) {
            binding.titleBarPosts.setCartBadge(View.GONE, "0")
        } else {
            binding.titleBarPosts.setCartBadge(View.VISIBLE, cartSize.toString())
            (activity as HomeActivity).updateCartBadge()
        }
    }

    /**
     * siteName must parse as an Int. When the theme or its web-view setting is missing, the elvis
     * runs the block, which records the product as recently viewed, opens ProductDetailFragment
     * and returns. When the setting converts to 1 and permalink is non-empty, WebViewFragment
     * opens with that url and nothing is recorded. Otherwise, for example with the setting 1 and
     * an empty permalink, the detail path runs.
     */
    override fun onProductClick(item: ListSettings) {
        val  data= wishListItems.filter { it.id.toString() == item.siteName }[0]
        val productId = item.siteName?.toInt()!!
        val theme = ApiData.getInstance().getDefaultData(requireContext()).theme
        theme?.app_settings?.product_settings?.enable_web_view_interface_bool ?: return run {
            ApiData.getInstance().addRecentlyViewedProduct(
                requireContext(),
                data,
                ""
            )
            val fragment = ProductDetailFragment()
            val bundle = Bundle().apply { putInt("product_id", productId) }
            fragment.arguments = bundle
            // Navigate to the fragment
            showFragment(fragment)
        }
        val isWebViewEnabled = ApiData.getInstance().getDefaultData(requireContext())
            .theme?.app_settings?.product_settings?.enable_web_view_interface_bool ?: return
        if (isWebViewEnabled.toInt() == 1 && !data.permalink.isNullOrEmpty()) {
            val fragment = WebViewFragment()
            val bundle = Bundle().apply { putString("url", data.permalink) }
            fragment.arguments = bundle
            showFragment(fragment)
            return
        }
        ApiData.getInstance().addRecentlyViewedProduct(
            requireContext(),
            data,
            ""
        )
        val fragment = ProductDetailFragment()
        val bundle = Bundle().apply { putInt("product_id", productId) }
        fragment.arguments = bundle
        showFragment(fragment)
    }

    /**
     * Passes the pressed button and this fragment to the inherited setLeftButton.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        this.setLeftButton(button, this)
    }

    /**
     * CART opens the cart. WISH opens login when isLoggedIn is false or missing, and a new
     * WishListFragment otherwise. Other buttons are ignored.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // Positions of the title bar's right buttons
        when (button) {
            AMSTitleBar.RightButton.CART -> showFragment(CartFragment())
            AMSTitleBar.RightButton.WISH -> {
                val userLoggedInStatus = requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
                if (!userLoggedInStatus) {
                    val loginFragment = LoginFragment()
                    showFragment(loginFragment)
                } else {
                    val topProductsFragment = WishListFragment()
                    showFragment(topProductsFragment)
                }
            }
            else -> {}
        }

    }

    /** Play Billing is not available on this device (response code 3): the purchase is reported as failed. */
    override fun onBillingUnavailable() {
        onPurchaseFailed()
    }
}
