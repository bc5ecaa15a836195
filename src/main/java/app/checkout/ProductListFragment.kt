/*
 * Shows a paged product list for a category or a search, with title-bar buttons for search, cart
 * and wishlist, plus sort and filter. It lets the user change cart quantities kept in local
 * storage, toggle wishlist entries and start in-app purchases. onViewCreated reads stored default
 * data and store settings into queryParams (stock filter, order, orderby, limit 20), hands them to
 * the view model and wires LiveData observers on its own view model and three activity-scoped view
 * models. renderMainContent puts RenderProductList into a compose view, which collects the paged
 * uiState; pages arrive through addProducts into products, where onProductClick and
 * onQuantityChanged look items up by id. Sort choices flow showSortDialog → onSortSelected →
 * sortState, whose observer rewrites queryParams and re-renders.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import com.android.billingclient.api.BillingClient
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
import cysalix.genesismatrimony.android.network.models.filterSort.FilterResponse
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.FragmentProductListComposeBinding
import app.listener.ReviewListener
import listeners.PurchasesListener
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.productlist.ListSettings
import com.obvomex.baselibrary.sort.ProductListListener
import app.model.TagItem
import com.obvomex.baselibrary.sort.SortItem
import com.obvomex.baselibrary.sort.SortOptions
import com.obvomex.baselibrary.sort.SortDialog
import app.viewmodel.ProductListViewModel
import app.viewmodel.ListingViewModel2
import app.viewmodel.ToggleStateViewModel
import app.viewmodel.CartSharedViewModel
import app.util.Utils
import app.logging.Logger
import app.theme2.AppConfig
import app.theme.AppTheme
import app.theme.ThemeColors
import network.Result
import network.ApiService
import app.repository.ProductListRepository
import app.di.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import fragments.LoginFragment

class ProductListFragment : BaseFragment<ProductListViewModel, FragmentProductListComposeBinding, ProductListRepository>(),
    ReviewListener, ProductListListener, TitleBarListener, PurchasesListener {


    /**
     * Minimum gap in milliseconds between two accepted checkIapEligibility calls; works together
     * with lastClickTime.
     */
    private val clickIntervalMs = 1000L
    /**
     * Time of the last accepted eligibility check. Starting at 0 lets the first click through,
     * because the current time minus 0 is far above 1000.
     */
    private var lastClickTime = 0L

    /**
     * Root background colour, chosen once when the fragment instance is created: black when the
     * theme mode is DARK, white otherwise.
     */
    val themeColor =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorBlack else ThemeColors.colorWhite
    /**
     * Parameters for product requests: filled in onViewCreated, then order and orderby are
     * rewritten by the sortState observer.
     */
    val queryParams = HashMap<String, Any>()
    /**
     * Owned by the host activity (ownerProducer returns it), so every fragment of that activity
     * shares this instance, which holds search text, sort state and filter data. The JvmName only
     * renames the generated getter.
     */
    @get:JvmName("listViewModelDelegate")
    private val listViewModel: ListingViewModel2 by viewModels(ownerProducer = { requireActivity() })
    @get:JvmName("sessionViewModelDelegate")
    val sessionViewModel: ToggleStateViewModel by viewModels(ownerProducer = { requireActivity() })
    /**
     * Options handed to SortDialog; its sortList is replaced on every showSortDialog call.
     */
    private val sortOptions = SortOptions()
    /**
     * Maps each label shown in the sort dialog to an internal key such as "priceAsc", "price" or
     * "date". It is rebuilt in showSortDialog and read back in onSortSelected.
     */
    var sortValues = HashMap<String, String>()
    /**
     * Items of the loaded pages, appended by addProducts and cleared when the search text changes.
     * Lookups cast each entry to Value, so only Value objects may be added.
     */
    val products = ArrayList<Any>()
    @get:JvmName("cartViewModelDelegate")
    private val cartViewModel: CartSharedViewModel by viewModels(ownerProducer = { requireActivity() })
    var skuDetails: SkuDetails? = null

    /**
     * Requests the user profile, which carries the wishlist, with a header made from the stored
     * token type and access token, e.g. "Bearer abc". The answer arrives in the userProfileResult
     * observer, which stores profile and wishlist. The profile endpoint must be present in default
     * data because of the !!.
     */
    private fun fetchWishlist() {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val loginData = ApiData.getLoginData(requireContext())
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
        val token = "${loginData?.token_type} ${loginData?.access_token}"
        viewModel.getUserProfile(apiUrl!!, token)
    }

    /**
     * Turns each filter response into a parent TagItem and each of its values into a child whose
     * id is term_id as text. For example, a response labelled "Color" with one value "Red",
     * term_id 12, gives parent Color with child Red, id "12". An exception stops the loop and
     * returns the parents built so far.
     */
    private fun mapFilters(list: List<FilterResponse>): ArrayList<TagItem> {
        val filters = ArrayList<TagItem>()
        try {
            for (response in list) {
                val filter = TagItem()
                filter.id = response.id
                filter.label = response.label
                val children = ArrayList<TagItem>()
                for (values in response.values) {
                    val child = TagItem()
                    child.label = values.label
                    child.id = values.term_id.toString()
                    children.add(child)
                }
                filter.children = children
                filters.add(filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return filters
    }

    /**
     * Product id sent with the purchase token in onPurchased; verification is only requested when
     * it is not empty.
     */
    var productId = ""


    /**
     * Private accessors for the three delegated view models.
     */
    private fun getListViewModel() = listViewModel
    private fun getSessionViewModel() = sessionViewModel
    private fun getCartViewModel() = cartViewModel

    // -------- State --------
    private var isGridView = true

    var pendingSearch: String = ""
    /**
     * True when the store enables product search; set in onViewCreated and recomputed in
     * onRightButtonClick.
     */
    private var hasSearch: Boolean = false


    /**
     * Taken from the "fromSearch" argument; when true, RenderProductList hides filter and sort and
     * does not fill the whole size.
     */
    private var fromSearch = false

    // -------- Lifecycle --------

    override fun getViewModelClass(): Class<ProductListViewModel> =
        ProductListViewModel::class.java

    /**
     * The cast requires ServiceLocator.create to return an ApiService; any other type throws.
     */
    override fun getRepository() =
        ProductListRepository(
            ServiceLocator
                .create(helper) as ApiService
        )

    /**
     * Inflated without attaching to the container; the fragment manager adds the view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductListComposeBinding =
        FragmentProductListComposeBinding.inflate(inflater, container, false)

    /**
     * Lets only one wishlist add or remove request run at a time. It is set before the call, then
     * cleared by the wishlistResult and stringListResult observers, or right away when the login
     * branch is taken.
     */
    private var isRequesting = false
    /**
     * Hands the application a reference to this fragment; onDetach sets it back to null, so the
     * reference is held only while the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).setListenerRef(this)
    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).setListenerRef(null)
    }

    override fun getApp(): Application {
        return requireActivity().application
    }


    /**
     * The order matters here: queryParams must be complete before viewModel.filters is set and
     * renderMainContent starts paging, and observers are bound to viewLifecycleOwner so they stop
     * with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // -------- Multi-site init --------
        viewModel.defaults = ApiData.getInstance().getDefaultData(requireContext())
        // Lets the view model call back into this fragment.
        viewModel.listener = this
        // The messageResult observer skips reloading while Utils.multiSite still holds this value.
        Utils.multiSite = "ProductListFragment"

        // -------- Binding --------

        binding.titleBarPosts.setTitleBarListener(this)
        binding.root.setBackgroundColor(themeColor.toArgb())
        // Grid only when product_view_style is exactly "grid"; any other value or missing settings
        // give the list layout.
        isGridView = AppConfig.defaultData
            ?.theme
            ?.app_settings
            ?.product_settings
            ?.product_view_style == "grid"

        // -------- Arguments --------
        val args = arguments
        try {
            // Missing argument keys leave the field defaults unchanged.
            if (args?.containsKey("fromSearch") == true) {
                fromSearch = args.getBoolean("fromSearch")
            }
            // The left button changes only when the fragment is opened from the bottom bar: MENU
            // when HomeActivity says so, otherwise NONE. A host that is not HomeActivity throws,
            // and the catch below absorbs it.
            if (args?.containsKey("fromBottom") == true && args.getBoolean("fromBottom") == true) {
                if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                    binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Copies the stored profile's wishlist into the saved wishlist. With no stored profile, an
        // empty list is saved.
        val userProfile = ApiData.getUserProfileData(requireContext())
        val wishList = ArrayList<String>()
        if (userProfile != null) {
            try {
                // When ams_wishlist is null, the safe call yields null and !! throws; the catch
                // leaves wishList empty, so an empty list is saved.
                if (userProfile.ams_wishlist?.toString()?.isNotEmpty()!!) {
                    wishList.addAll(userProfile.ams_wishlist!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ApiData.saveWishList(requireContext(), wishList)
        var setting =
            ApiData.getInstance().getDefaultData(requireContext())
        // Right buttons are added in the order search, cart, wishlist.
        val rightList = ArrayList<AMSTitleBar.RightButton>()

        val productSettings = setting.theme?.app_settings?.product_settings
        if (productSettings != null) {

            // ---------- SEARCH ----------
            if (productSettings.show_product_search_bool?.toInt() == 1) {
                // show_product_search_bool is compared after toInt, so only the value 1 enables
                // search.
                hasSearch = true
                rightList.add(AMSTitleBar.RightButton.SEARCH)
            }

            // ---------- LOGIN VALIDATION ----------
            val disableLogin =
                setting.theme?.app_settings?.general_settings?.disable_login_signup_module

            // The cart button needs the login module enabled (flag not 1) and a service other than
            // 2 or 4.
            val isLoginDisabled = disableLogin == 1

            val isRestrictedService =
                (setting.service == 4 || setting.service == 2)

            if (!isLoginDisabled && !isRestrictedService) {
                // -------- CART ----------
                rightList.add(AMSTitleBar.RightButton.CART)
            }

            // ---------- WISHLIST ----------
            if (Utils.isReady) {
                // The wishlist button also needs Utils.isReady; with
                // enable_wishlist_on_listing_page anything but 1, no button is added.
                val enableWishlist = setting.theme?.app_settings
                    ?.product_settings?.enable_wishlist_on_listing_page
                if (enableWishlist == 1) {
                    rightList.add(AMSTitleBar.RightButton.WISH)
                }
            }


            // ---------- APPLY TITLE BAR ----------
            binding.titleBarPosts.setRightButton(rightList)
        }


        // Each store setting below counts only when its first matching entry has the value "yes".
        // A missing settings list becomes empty, so no flag is set.
        try {
            val settingsList = ApiData.getInstance()
                .getSettingsData(requireContext()) ?: ArrayList()

            // Setting ids follow WooCommerce option names.
            val reviewRating = settingsList.filter {
                it.id == "woocommerce_enable_review_rating"
            }
            val reviews = settingsList.filter {
                it.id == "woocommerce_enable_reviews"
            }
            val outOfStock = settingsList.filter {
                it.id == "woocommerce_hide_out_of_stock_items"
            }

            if (outOfStock.isNotEmpty() &&
                outOfStock[0].value == "yes"
            ) {
                // Hides out-of-stock products by asking only for the "instock" status.
                queryParams["stock_status"] = "instock"
            }

            if (reviewRating.isNotEmpty() &&
                reviewRating[0].value == "yes"
            ) {
                viewModel.showAverageRating = true
            }

            if (reviews.isNotEmpty() &&
                reviews[0].value == "yes"
            ) {
                viewModel.showReviewCount = true
            }


            binding.titleBarPosts.setTitleBarListener(this)

            // categoryLink keeps the unchanged base URL, while postBaseUrl is the one later
            // suffixed with search text. A missing argument becomes the text "null" through
            // toString.
            viewModel.categoryLink = args?.getString("product_url").toString()
            viewModel.postBaseUrl = args?.getString("product_url").toString()

            binding.titleBarPosts.setTitleBarHeading(
                args?.getString("productListTitle").toString()
            )
            viewModel.fetchFilters(
                args?.getString("filter_url").toString()
            )

            // -------- Sort --------
            val sortPair = Utils.getDefaultSortOrder(ApiData.getInstance().getSettingsData(requireContext()))
            var orderBy = sortPair.first
            var order = sortPair.second

            args?.getString("order")?.let { order = it }
            queryParams["order"] = order

            if (args?.containsKey("order_by")!!) {
                args.getString("order_by")?.let { orderBy = it }
                queryParams["orderby"] = orderBy
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // -------- Cart count --------
        val cartProductList = ApiData.getCartProducts(requireContext())
        // Sums quantities across cart lines: lines with "2" and "3" give 5. toInt throws on
        // non-numeric text.
        var count = 0
        for (item in cartProductList) {
            count += item.quantity.toInt()
        }
        updateCartCount(count)

        // Page size 20, written last so it travels with every request.
        queryParams["limit"] = 20
        // Assigned after all parameters above, so the first load already uses them.
        viewModel.filters = queryParams

        // On success the categories and mapped filters are appended to the shared lists and
        // sortList is replaced. A failure changes nothing.
        viewModel.filtersResult.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    getListViewModel().allCategories.addAll(it.value)
                    getListViewModel().allFilterData.addAll(mapFilters(it.value))
                    getListViewModel().sortList.value = mapFilters(it.value)
                }
                is Result.Failure -> {

                }
            }
        }

        // Emits a pair of text and slugs. The new URL is the base plus the text, e.g. base "B" and
        // text "T" give "BT"; empty text returns to the base.
        getListViewModel().searchText.observe(viewLifecycleOwner) { (text, slugs) ->

            val baseUrl = viewModel.categoryLink

            viewModel.postBaseUrl =
                if (text.isEmpty()) baseUrl
                else baseUrl + text

            // Clear paging UI
            products.clear()
            // Products are cleared first so id lookups never hit items from the previous search.
            // Then paging is refreshed and the content is rebuilt.
            binding.amsProductListComposeView.isRefreshAPI = true
            binding.amsProductListComposeView.pagingItems?.refresh()
            renderMainContent()
            getListViewModel().updateSortList(slugs)
        }
        getListViewModel().sortState.observe(viewLifecycleOwner) { value ->
            queryParams["order"] = value.first
            // Triple order: first is the order ("asc"/"desc"), second the orderby key. LiveData
            // delivers an existing value on observe, so a sort picked earlier in the activity
            // overrides the order taken from the arguments.
            queryParams["orderby"] = value.second
            renderMainContent()
        }

        // -------- Load posts --------

        binding.amsProductListComposeView.setListener(this)

        // When ensureNetwork reports a connection the list renders. Otherwise only the no-internet
        // image is shown until onRetry or onNetworkConnected.
        if (ensureNetwork(
                requireContext(),
                this
            )
        ) {
            binding.ivNoInternet.isVisible = false
            renderMainContent()
        } else {
            binding.ivNoInternet.isVisible = true
            binding.ivNoInternet.setImageResource(ThemeColors.noInternetImageRes)
        }

        // Result of a wishlist removal. Success stores the returned list and refetches the
        // profile. Any result first hides the progress bar and releases isRequesting.
        viewModel.wishlistResult.observe(viewLifecycleOwner) { result ->

            binding.progressBar.isVisible = false
            isRequesting = false
            when (result) {

                is Result.Success -> {

                    // The returned list is cast unchecked to ArrayList<String>.
                    ApiData.saveWishList(
                            requireContext(),
                            result.value as ArrayList<String>
                        )
                    fetchWishlist()

                }

                is Result.Failure -> {

                    val error = result.errorBody
                    val code = error
                        ?.data
                        ?.status

                    // A 409 status is treated like success: the profile is refetched and no error
                    // is shown.
                    val isStatus409 =
                        error != null &&
                                code == 409

                    if (isStatus409) {

                        fetchWishlist()

                    } else {

                        val defaultMsg = getString(R.string.wishlist_remove_error)

                        // The toast is shown only while still attached, since requireContext
                        // throws otherwise.
                        if (isAdded) {
                            Toast.makeText(
                                requireContext(),
                                defaultMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                else -> Logger.log("WishList------187---------", "Error")
            }
        }


        // Result of a wishlist addition, handled like removal but with the add error text.
        viewModel.stringListResult.observe(viewLifecycleOwner) { result ->

            binding.progressBar.isVisible = false
            isRequesting = false
            when (result) {

                is Result.Success -> {

                    ApiData.saveWishList(
                            requireContext(),
                            result.value as ArrayList<String>
                        )
                    fetchWishlist()

                }

                is Result.Failure -> {


                    val error = result.errorBody
                    val code = error
                        ?.data
                        ?.status

                    val isStatus409 =
                        error != null &&
                                code == 409

                    if (isStatus409) {

                        fetchWishlist()

                    } else {

                        val defaultMsg = getString(R.string.wishlist_add_error)

                        if (isAdded) {
                            Toast.makeText(
                                requireContext(),
                                defaultMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                else -> {
                    println("ProductList202")
                }
            }
        }

        // Each profile result, success or not, first resets the cart view model's refresh state
        // for this fragment. On success the profile is saved as Gson JSON and, when present, its
        // wishlist is saved too.
        viewModel.userProfileResult.observe(viewLifecycleOwner) { result ->
            getCartViewModel().resetOnRefresh("ProductListFragment")
            when (result) {

                is Result.Success -> {

                    ApiData.saveUserProfileData(
                        this.requireContext(),
                        Gson().toJson(result.value)
                    )

                    result.value.ams_wishlist?.let {
                        ApiData.saveWishList(this.requireContext(), it)
                    }
                }

                else -> Logger.log("203------------>","UserProfileError")
            }
        }

        // Pair of (flag, source). Nothing happens when the flag is false.
        getCartViewModel().messageResult.observe(viewLifecycleOwner){it->
            if(!it.first) {
                return@observe
            }
            // Reloads only when the message came from another source and Utils.multiSite no longer
            // names this fragment.
            if(it.second != "ProductListFragment"  && Utils.multiSite != "ProductListFragment") {
                binding.amsProductListComposeView.listContent?.setContent(
                    ComposableSingletons.contentOne
                )
                renderMainContent()}

        }

        // Receives the total quantity computed by the cart view model and shows it on the badge.
        getCartViewModel().updatedQuantity.observe(viewLifecycleOwner){it->
            Log.d("Fragment", "Calculated count: $it")
            updateCartCount(it)
        }
        // Reapplies the layout mode, resets the list content and refreshes paging, so the next
        // load starts over.
        getCartViewModel().updateProductList.observe(viewLifecycleOwner){
            binding.amsProductListComposeView.setGridView(isGridView)
            binding.amsProductListComposeView.listContent?.setContent(
                ComposableSingletons.contentOne
            )
            binding.amsProductListComposeView.isRefreshAPI = true
            binding.amsProductListComposeView.pagingItems?.refresh()
        }

    }

    // -------- Cart / UI helpers --------

    fun renderMainContent() {
        // Replaces the compose content each time it is called, so RenderProductList is built anew
        // with current flags.
        binding.cvProductList.setContent {
            RenderProductList()
        }
    }

    /**
     * A count of 0 passes visibility 8 with "0". Any other count shows the number and also asks
     * HomeActivity to update its own badge.
     */
    fun updateCartCount(count: Int) {
        if (count == 0) binding.titleBarPosts.setCartBadge(8, "0")
        else {
            binding.titleBarPosts.setCartBadge(View.VISIBLE, count.toString())
            (activity as HomeActivity).updateCartBadge()
        }
    }

    /**
     * A failure passes show_order false and is_success false; a success passes only is_success
     * true.
     */
    fun showOrderResult(isSuccess: Boolean) {
        val f = TransactionFragment().apply {
            val bundle = Bundle()
            if (!isSuccess) {
                bundle.putBoolean("show_order", false)
            }
            bundle.putBoolean("is_success", isSuccess)
            arguments = bundle
        }
        showFragment(f)
    }

    /**
     * These list events need no action in this fragment.
     */
    override fun onItemsChanged(items: List<ListSettings>) {

    }

    override fun onEmptyList() {
    }

    override fun onListEnd() {
    }

    /** Both the title bar and the product list report an opened search; neither needs more here. */
    override fun onSearchOpened() {}

    override fun onRefresh() {
    }

    // -------- Callbacks --------


    override fun onLeftButtonClick(item: AMSTitleBar.LeftButton) {
        setLeftButton(item, this)
    }

    /**
     * Builds the dialog's items from the first settings entry with id
     * "woocommerce_default_catalog_orderby". Each option label that is present adds a SortItem
     * with a fixed index 0–5 and a sortValues entry.
     */
    override fun showSortDialog() {

        val products = ApiData.getInstance()
            .getSettingsData(requireContext())

        var filter = ""
        var sort = ""
        sortValues = HashMap()

        // When the view is started, LiveData hands the current value over at once, so filter
        // (orderby) and sort (order) reflect the current state before the items below are marked
        // as selected.
        getListViewModel().sortState.observe(viewLifecycleOwner)
        { state ->
            filter = state.second
            sort = state.first
        }

        val sortList = ArrayList<SortItem>()

        // The settings list is required here, and this local products shadows the field of the
        // same name.
        for (item in products!!) {
            if (item.id == "woocommerce_default_catalog_orderby") {

                // ---------- Price Ascending ----------
                if (!item.options.price.isNullOrEmpty()) {
                    // Marked selected only for orderby "price" with order "asc".
                    sortList.add(
                        SortItem(
                            item.options.price!!,
                            0,
                            selected = filter.isNotEmpty() && filter == "price" && sort == "asc"
                        )
                    )
                    // "priceAsc" is split back into price plus asc in onSortSelected.
                    sortValues[item.options.price!!] = "priceAsc"
                }

                // ---------- Date ----------
                if (!item.options.date.isNullOrEmpty()) {
                    sortList.add(
                        SortItem(
                            item.options.date,
                            1,
                            selected = filter.isNotEmpty() && filter == "date"
                        )
                    )
                    sortValues[item.options.date!!] = "date"
                }

                // ---------- Rating ----------
                if (!item.options.rating.isNullOrEmpty()) {
                    sortList.add(
                        SortItem(
                            item.options.rating,
                            2,
                            selected = filter.isNotEmpty() && filter == "rating"
                        )
                    )
                    sortValues[item.options.rating!!] = "rating"
                }

                // ---------- Popularity ----------
                if (!item.options.popularity.isNullOrEmpty()) {
                    sortList.add(
                        SortItem(
                            item.options.popularity,
                            3,
                            selected = (filter.isNotEmpty()
                                    && filter == "popularity")
                        )
                    )
                    sortValues[item.options.popularity!!] = "popularity"
                }

                // ---------- Menu Order ----------
                if (!item.options.menu_order.isNullOrEmpty()) {
                    sortList.add(
                        SortItem(
                            item.options.menu_order,
                            4,
                            (filter.isNotEmpty()
                                    && filter == "menu_order")
                        )
                    )
                    sortValues[item.options.menu_order!!] = "menu_order"
                }

                // ---------- Price Descending ----------
                if (!item.options.price_desc.isNullOrEmpty()) {
                    sortList.add(
                        SortItem(
                            item.options.price_desc,
                            5,
                            filter.isNotEmpty() && filter == "price" && sort == "desc"
                        )
                    )
                    // Descending price maps to plain "price", which onSortSelected sends with
                    // order "desc".
                    sortValues[item.options.price_desc!!] = "price"
                }

                // Only the first matching settings entry is used.
                break
            }
        }


        // Copied to an immutable list so later changes to the local list do not reach the dialog.
        sortOptions.sortList = sortList.toList()
        val filterFragment = SortDialog()
        filterFragment.sortOptions = sortOptions

        // When the store lists no sort options, a fixed local list is shown instead. Its labels are
        // added to sortValues.
        if (sortOptions.sortList.isNullOrEmpty()) {
            filterFragment.sortOptions = SortOptions()
            val sortList = ArrayList<SortItem>()
            sortList.add(SortItem("Latest", 0, false))
            sortList.add(SortItem("Latest", 1, false))
            sortList.add(SortItem("Price low to high", 2, false))
            sortList.add(SortItem("Price high to low", 3, false))
            sortValues["Latest"] = "date"
            sortValues["Price low to high"] = "priceAsc"
            sortValues["Price high to low"] = "price"
            filterFragment.sortOptions?.sortList = sortList.toList()
        }
        // The dialog looks items up by title through sortData.
        if (!filterFragment.sortOptions?.sortList.isNullOrEmpty()) {
            for(item in filterFragment.sortOptions!!.sortList!!){
                filterFragment.sortData[item.title] = item
            }
        }
        // The dialog reports the chosen label back through onSortSelected.
        filterFragment.listener = this
        filterFragment.show(
            requireActivity().supportFragmentManager,
            filterFragment.tag
        )



    }

    /**
     * Turns a dialog label into the sortState triple. For example, "Price low to high" →
     * "priceAsc" → name "price", type "asc"; "Latest" → "date" with "desc". A label missing from
     * sortValues becomes the text "null" with "desc".
     */
    override fun onSortSelected(selectedSort: String) {
        var name = sortValues[selectedSort].toString()
        var type = "desc"
        if (name == "priceAsc") {
            name = "price"
            type = "asc"
        }

        // The sortState observer writes these into queryParams and re-renders; the refresh below
        // reloads the pages.
        getListViewModel().sortState.value = Triple(type, name, true)
        binding.amsProductListComposeView.pagingItems?.refresh()
    }

    override fun onRightButtonClick(item: AMSTitleBar.RightButton) {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Recomputed from settings on each click, comparing the raw value with 1.
        hasSearch = defaultData.theme?.app_settings?.product_settings
            ?.show_product_search_bool == 1
        when (item) {
            AMSTitleBar.RightButton.SEARCH -> {
                val searchFragment = SearchFragment().apply {
                    var bundle = Bundle()
                    bundle.putBoolean("fromSearch", true)
                    // The search screen gets search_product when product search is on, otherwise
                    // search_post.
                    if (hasSearch) {
                        bundle.putBoolean("search_product", true)
                    } else {
                        bundle.putBoolean("search_post", true)
                    }
                    this.arguments = bundle
                }
                showFragment(searchFragment)
            }

            AMSTitleBar.RightButton.CART -> {
                showFragment(CartFragment())
            }

            AMSTitleBar.RightButton.WISH -> {
                // The wishlist screen needs the stored isLoggedIn flag. Without it, the session
                // flag is cleared and the login screen is shown.
                if (!requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                        .getBoolean("isLoggedIn", false)
                ) {
                    getSessionViewModel().clearFlagB()
                    showFragment(LoginFragment())
                } else {
                    showFragment(WishListFragment())
                }
            }

            else -> {}
        }
    }

    override fun onSearchTextChanged(textValue: String) {
    }

    /**
     * Finds the loaded product whose id, as text, equals item.siteName, and uses the first match.
     * The product must be in products, since dataList[0] throws on an empty result.
     */
    override fun onProductClick(item: ListSettings) {
        val dataList = products.filter {
            (it as Value).id.toString() == item.siteName
        }
        val value = dataList[0] as Value
        val id = item.siteName?.toInt()!!
        val newVal = ApiData.getInstance()
            .getDefaultData(requireContext())
            .theme?.app_settings
            ?.product_settings?.enable_web_view_interface_bool
        // When web view settings are missing, the product is recorded as recently viewed and its
        // detail screen opens.
        if (newVal == null) {
            ApiData.getInstance().addRecentlyViewedProduct(requireContext(), value, "")
            val f = ProductDetailFragment()
            val bundle = Bundle()
            bundle.putInt(
                "product_id", id
            )
            f.arguments = bundle
            showFragment(f)

        } else {
            val productViewInterface = ApiData.getInstance().getDefaultData(requireContext()).theme
                ?.app_settings?.product_settings?.enable_web_view_interface_bool
            // Value 1 opens the permalink in a web view when one exists. Otherwise, and for every
            // other value, the product is recorded as recently viewed and its detail screen opens.
            when (productViewInterface?.toInt()) {
                1 -> {
                    if (!value.permalink.isNullOrEmpty()) {
                        showFragment((WebViewFragment()).apply {
                            arguments = Bundle().apply {
                                putString(
                                    "url",
                                    value.permalink
                                )
                            }
                        })
                    } else {
                        ApiData.getInstance().addRecentlyViewedProduct(
                            requireContext(),
                            value,
                            ""
                        )
                        val f = ProductDetailFragment()
                        val bundle = Bundle()
                        bundle.putInt(
                            "product_id", id
                        )
                        f.arguments = bundle
                        showFragment(f)
                    }
                }
                else -> {
                    ApiData.getInstance()
                        .addRecentlyViewedProduct(requireContext(), value, "")
                    val f = ProductDetailFragment()
                    val bundle = Bundle()
                    bundle.putInt(
                        "product_id", id
                    )
                    f.arguments = bundle
                    showFragment(f)
                }
            }

        }
    }

    /**
     * Only stores the mode; it takes effect at the next bind or render.
     */
    override fun setGridView(gridView: Boolean) {
        isGridView = gridView
    }

    override fun updateEmptyState(isEmpty: Boolean) {
        binding.progressBar.isVisible = false
        // The empty view replaces the list only when the list view reports empty and no product
        // has been loaded.
        if (isEmpty && products.isEmpty())
            binding.cvProductList.setContent {
                binding.amsProductListComposeView.listContent?.setContent(
                    ComposableSingletons.contentOne
                )
                binding.amsProductListComposeView.Empty()
            }
    }

    override fun hideProgress() {
        binding.progressBar.isVisible = false
    }

    /**
     * Collects every delivered page so later clicks can find products by id.
     */
    override fun addProducts(newItems: List<Any>) {
        products.addAll(newItems)
    }

    override fun onFilterClick() {
        showFragment(FilterFragment())
    }

    /**
     * Checks whether an in-app product may be bought and reports the result through callback,
     * possibly later from the billing listener.
     */
    override fun checkIapEligibility(
        productId: String,
        callback: (Boolean) -> Unit
    ) {

        // Debounce: with lastClickTime 4500 and now 5000 the gap is 500 < 1000, so the call
        // returns without ever invoking callback.
        val currentTime = System.currentTimeMillis()

        // Ignore repeated clicks within the interval

        if (currentTime - lastClickTime < clickIntervalMs) {
            return
        }
        lastClickTime = currentTime

        // IAP counts as enabled only when the Android IAP status equals 1; otherwise callback gets
        // false at once.
        val iapEnabled =
            AppConfig.defaultData
                ?.theme
                ?.subscription_add_ons
                ?.iap
                ?.data
                ?.android
                ?.status == 1

        if (!iapEnabled) {
            callback(false)
            return
        }

        // Runs on the IO dispatcher. The billing query returns through BillingSkuDetailsListener,
        // which gets the checker that wraps callback.
        lifecycleScope.launch(Dispatchers.IO) {

            val isIapEligible = {
                    isMember: Boolean ->
                        callback(isMember)
            }
            val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)

            // Gets the login state, this fragment, the product id and the callback wrapper.
            val profileCompletenessChecker = ProfileCompletenessChecker(
                isLoggedIn,
                this@ProductListFragment,
                productId,
                isIapEligible
            )

            val products = listOf(productId)

            // Asks Play Billing for details of the one product id, as a one-time (INAPP) product.
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(products)
                .setType(BillingClient.SkuType.INAPP)
                .build()

            val listener = BillingSkuDetailsListener(
                this@ProductListFragment, profileCompletenessChecker, productId
            )

            (getApp() as BaseApplication).getBillingClient().querySkuDetailsAsync(
                params, listener
            )
        }
    }


    /**
     * Only a purchase in state 1 is sent for verification; other states do nothing here.
     */
    override fun onPurchased(purchase: Purchase) {
        if (purchase.purchaseState == 1) {
            // Build the purchase verification request
            val iapData = IAPModel(
                requireContext().packageName,
                purchase.purchaseToken,
                productId
            )
            // The verification call is skipped when productId is empty, but the observer below is
            // still registered.
            if (!productId.isNullOrEmpty()) {
                val apiUrl = AppConfig.defaultData
                    ?.api_version_info
                    ?.api_ams_wc_post_verify_purchase
                    ?.apiUrl
                viewModel.verifyIAP(apiUrl!!, iapData)
            }
            // Registered after the request is sent; CheckoutPurchaseObserver handles the view
            // model's unitResult for this fragment.
            viewModel.unitResult.observe(viewLifecycleOwner, CheckoutPurchaseObserver(this))
        }
    }

    /**
     * Opens the transaction screen in its failure form.
     */
    override fun onPurchaseFailed() {
        showOrderResult(false)
    }

    /**
     * Same network check as on first load: render when connected, otherwise show the no-internet
     * image.
     */
    override fun onRetry() {
        if (ensureNetwork(requireContext(), this)) {
            binding.ivNoInternet.isVisible = false
            renderMainContent()
        } else {
            binding.ivNoInternet.isVisible = true
            binding.ivNoInternet.setImageResource(ThemeColors.noInternetImageRes)
        }
    }

    /**
     * Shows the list again and reapplies the layout before onRetry re-checks and renders.
     */
    override fun onNetworkConnected() {
        binding.ivNoInternet.isVisible = false
        binding.amsProductListComposeView.isVisible = true
        binding.amsProductListComposeView.setGridView(isGridView)
        onRetry()
    }

    override fun onNetworkDisconnected() {
        binding.ivNoInternet.isVisible = true
        binding.ivNoInternet.setImageResource(ThemeColors.noInternetImageRes)
        binding.amsProductListComposeView.isVisible = false
    }

    /**
     * An empty format string, paired with the current context.
     */
    override fun getStockFormat(): Pair<String, Context> {
        return Pair("", requireContext())
    }

    /**
     * Ignored, and callback never called, while another wishlist request is running or the device
     * is offline. An empty stored access token leads to the login screen instead of a request.
     */
    override fun removeFromWishList(productId: String, callback: (Boolean) -> Unit) {
        if (!isRequesting) {
            if (Utils.isNetworkConnected(requireContext())) {
                isRequesting = true
                val loginData = ApiData.getLoginData(requireContext())
                val accessToken = loginData?.access_token ?: ""
                if (accessToken.isNotEmpty()) {
                    // The header always uses "Bearer", unlike fetchWishlist, which uses the stored
                    // token type.
                    val token = "Bearer $accessToken"
                    val body = AddWishList(productId)
                    binding.progressBar.isVisible = true
                    val apiUrl = AppConfig.defaultData
                        ?.api_version_info
                        ?.api_ams_wc_post_wishlist_remove
                        ?.apiUrl
                    viewModel.removeWishlistItem(apiUrl!!, body, token) { isDone ->
                        callback(isDone)
                    }
                } else {
                    isRequesting = false
                    getSessionViewModel().clearFlagB()
                    showFragment(LoginFragment())
                }
            }
        }
    }

    /**
     * Works like removeFromWishList, but decides on login from the isLoggedIn preference, not the
     * token. A successful add also resets the cart view model's refresh state.
     */
    override fun addToWishList(productId: String, callback: (Boolean) -> Unit) {
        if (!isRequesting) {
            if (Utils.isNetworkConnected(requireContext())) {
                isRequesting = true
                val loginData = ApiData.getLoginData(requireContext())
                val accessToken = loginData?.access_token ?: ""
                if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getBoolean("isLoggedIn", false)
                ) {
                    val token = "Bearer $accessToken"
                    val body = AddWishList(productId)
                    binding.progressBar.isVisible = true
                    val apiUrl = AppConfig.defaultData
                        ?.api_version_info
                        ?.api_ams_wc_post_wishlist_add
                        ?.apiUrl
                    viewModel.addWishlistItem(apiUrl!!, body, token) { isDone ->
                        callback(isDone)
                        if (isDone) {
                            getCartViewModel().resetOnRefresh("ProductListFragment")
                        }
                    }
                } else {
                    isRequesting = false
                    getSessionViewModel().clearFlagB()
                    showFragment(LoginFragment())
                }
            }
        }
    }

    /**
     * Writes a new quantity for a listed product into the locally stored cart, then lets the cart
     * view model recount.
     */
    override fun onQuantityChanged(
        item: ListSettings,
        quantity: Int
    ) {

        // The product must be among the loaded items; dataList[0] is read below.
        val dataList = products.filter {
            (it as Value).id.toString() == item.siteName
        }

        // Offline, nothing changes.
        if(Utils.isNetworkConnected(requireContext())){
            val product = dataList[0] as Value
            val cartProductList = ApiData.getCartProducts(requireContext())

            // Index of the cart line for this product id, or -1 when the product is not in the
            // cart.
            var index = -1

            for (i in 0 until cartProductList.size) {
                val item = cartProductList[i]

                if (item.value?.id == product.id) {
                    index = i
                    break
                }
            }
            // Quantity 0 removes the line. Otherwise an existing line gets the new quantity and a
            // missing one is added.
            if (quantity == 0) {
                ApiData.removeCartProduct(index, requireContext())
            } else {
                if(index>=0){
                    ApiData.setCartQuantity(requireContext(), product.id, quantity.toString())
                }else{
                    val cartProductListItem = CartProductItem()
                    val defaultData = ApiData.getInstance().getDefaultData(requireContext())
                    val settingsData = ApiData.getInstance().getSettingsData(requireContext())
                    // The pair holds the regular price first and the displayed price second; both
                    // are formatted with store settings and the currency symbol.
                    val pair = Utils.getDisplayPrices(product, defaultData)
                    cartProductListItem.name = product.name.toString()
                    // The symbol is decoded from HTML, e.g. "&#36;" becomes "$".
                    cartProductListItem.oldPrice = Utils.formatPriceWithSettings(pair.first as String,
                        settingsData!!,
                        Html.fromHtml(defaultData.currency_symbol?:"", Html.FROM_HTML_MODE_COMPACT).toString())

                    cartProductListItem.price = Utils.formatPriceWithSettings(pair.second as String,
                        settingsData,
                        Html.fromHtml(defaultData.currency_symbol?:"", Html.FROM_HTML_MODE_COMPACT).toString())
                    cartProductListItem.quantity = quantity.toString()
                    // Uses the medium size of the first image, or "" when there are no images.
                    cartProductListItem.imageUrl =
                        if (product.images.isNullOrEmpty()) ""
                        else product.images?.get(0)?.medium
                            ?: ""
                    cartProductListItem.id = product.id
                    cartProductListItem.variationId = ""
                    cartProductListItem.points = 0
                    cartProductListItem.stockStatus = product.stock_status
                    cartProductListItem.value = product
                    cartProductListItem.onSale = product.on_sale
                    cartProductListItem.originalProduct = product


                    ApiData.addCartProduct(requireContext(), cartProductListItem)
                }

            }
            // Recomputes the cart total, which updatedQuantity then delivers to the badge, and
            // marks the change as made from outside the cart.
            getCartViewModel().setCartQuantity(requireContext())
            getCartViewModel().setIsExternallyCalled()

        }

    }

    /**
     * Shows the placeholder list, with true passed to PlaceholderContent.
     */
    override fun renderCompactList() {
            binding.cvProductList.setContent {
                binding.amsProductListComposeView.PlaceholderContent(true)
            }

    }

    /**
     * Builds the list from current state. Search results get neither filter nor sort and do not
     * fill the whole size. Filter and sort each need their listing-page setting equal to 1.
     */
    @Composable
    fun RenderProductList() {

        val useFillMaxSize = !fromSearch

        val showFilter =
            if (fromSearch) false
            else AppConfig.defaultData
                ?.theme
                ?.app_settings
                ?.product_settings
                ?.show_filter_on_listing_page == 1

        val showSort =
            if (fromSearch) false
            else AppConfig.defaultData
                ?.theme
                ?.app_settings
                ?.product_settings
                ?.show_sort_on_listing_page == 1

        // The network is checked on each composition; offline shows a placeholder instead of the
        // list.
        if (Utils.isNetworkConnected(requireContext())) {

            binding.ivNoInternet.isVisible = false

            // collectAsLazyPagingItems keeps the paging collection across recompositions and hands
            // it to the list view with the current layout flags.
            val items =
                viewModel.uiState.collectAsLazyPagingItems()

            binding.amsProductListComposeView.bindProducts(
                items,
                isGridView,
                showFilter,
                showSort,
                useFillMaxSize
            )

        } else {

            // Offline, the progress bar is hidden so it does not spin over the placeholder.
            binding.progressBar.isVisible = false

            binding.amsProductListComposeView.PlaceholderContent()

        }
    }


    /** Play Billing is not available on this device (response code 3): the purchase is reported as failed. */
    override fun onBillingUnavailable() {
        onPurchaseFailed()
    }
}
