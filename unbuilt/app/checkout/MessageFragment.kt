/*
 * Backs a checkout page through callbacks: an in-app product lookup on the billing client, a
 * wishlist-add request, a discount badge binder and a shimmer placeholder card. The lookup and
 * wishlist methods are private, and outside callbacks reach them through the companion's static
 * forms, which take the fragment as an argument. Both methods take a Boolean callback and hand it
 * on, wrapped in a helper object built with this fragment, to an asynchronous call. The progress
 * bar is shared state: the wishlist request shows it, and the PurchasesListener methods hide it.
 * The public currentQuery and selectedSku hold the running purchase's id and product.
 */
package app.checkout

import fragments.LoginFragment
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import core.BaseFragment
import core.ItemAdapter
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.AccountFragmentBinding
import listeners.PurchasesListener
import app.theme.ThemeColors
import app.theme.CommonUtils.applyShimmerModifier
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.HtmlUtils
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.ProductImageViewModel
import app.viewmodel.ToggleStateViewModel
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import app.di.ServiceLocator
import app.repository.HomeRepository
import com.android.billingclient.api.Purchase
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import network.ApiService

/**
 * BaseFragment gets its view model class, binding and repository from the three overrides below;
 * the three interfaces make this fragment the title bar, click and purchase listener.
 */
class MessageFragment : BaseFragment<HomeViewModel, AccountFragmentBinding, HomeRepository>(), TitleBarListener, View.OnClickListener,
    PurchasesListener {


    private lateinit var productAdapter: ItemAdapter<Value>
    private lateinit var saleProductsAdapter: ItemAdapter<Value>
    private lateinit var featuredProductsAdapter: ItemAdapter<Value>
    private lateinit var cartProductsAdapter: ItemAdapter<CartProductItem>

    private lateinit var cartLayoutParent: RelativeLayout
    private lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout

    private var hasMoreItems = false
    private var showRating = false
    private var skuDetails: SkuDetails? = null
    private lateinit var defaultData: DefaultData
    private var rootView: View? = null

    /**
     * activityViewModels scopes these to the host activity, so other fragments of that activity
     * share the same instances and their state.
     */
    private val productViewModel by activityViewModels<ProductImageViewModel>()
    private val dashboardViewModel by activityViewModels<CartSharedViewModel>()
    private val dashboardViewModel2 by activityViewModels<ToggleStateViewModel>()

    private var selectedPlanId: String = ""

    private val accountId: String =
        ""

    private var currentFilter: String = ""
    /**
     * A 3 by 3 pixel rectangle in the theme's accent surface colour; setSize is in pixels, not dp.
     */
    private val dividerDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setSize(3, 3)
        setColor(ThemeColors.surfaceAccent.toArgb())
    }

    companion object {
        private const val DEFAULT_INDEX = 0
        /** Read by SkuDetailsQueryCallback. */
        const val DEFAULT_INT = 0

        /** Static form for LoadSaleProductImage: looks the in-app product up for [fragment]. */
        @JvmStatic
        fun queryInAppSkuDetails(fragment: MessageFragment, planId: String, callback: (Boolean) -> Unit) =
            fragment.queryInAppSkuDetails(planId, callback)

        /** Static form for ProductFavoriteClickListener: the wishlist request for [fragment]. */
        @JvmStatic
        fun addToWishlist(fragment: MessageFragment, planId: String, callback: (Boolean) -> Unit) =
            fragment.addToWishlist(planId, callback)
    }

    /**
     * Resolves through callback only after the billing client answers, because
     * querySkuDetailsAsync returns at once.
     */
    private fun queryInAppSkuDetails(planId: String, callback: (Boolean) -> Unit) {

        val sharedPrefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key counts as logged out, since the default is false.
        val isLoggedIn = sharedPrefs.getBoolean("isLoggedIn", false)

        // The login flag and the caller's callback are bundled here so SkuDetailsQueryCallback can
        // pass the result on once details arrive.
        val profileCompletionChecker = ProfileCompletionChecker(
            isLoggedIn,
            this,
            callback
        )

        // Exactly one product id is asked for per call.
        val skuList = listOf(planId)
        val params =
            SkuDetailsParams.newBuilder().apply {
                setSkusList(skuList)
                // "inapp" is the billing library's type for one-time products, so subscription ids
                // are not looked up by this query.
                setType("inapp")
            }
        (getApp() as BaseApplication).getBillingClient().querySkuDetailsAsync(
            params.build(),
            SkuDetailsQueryCallback(this, planId, profileCompletionChecker)
        )
    }

    /**
     * Goes one of three ways: no token opens login, no network shows the offline message,
     * otherwise the request is posted and the progress bar shows until HomeTabSelector handles the
     * reply.
     */
    private fun addToWishlist(planId: String, callback: (Boolean) -> Unit) {

        ApiData.getInstance()
        // Missing login data or a null token both give an empty string, which sends the user to
        // login below.
        val userId =
            ApiData.getLoginData(requireContext())?.access_token ?: ""

        if (userId.isNotEmpty()) {
            if (Utils.isNetworkConnected(requireContext())) {
                // The access token goes in the standard Bearer form of the HTTP Authorization
                // header.
                val authorization = "Bearer $userId"
                val forWishList = AddWishList(planId)

                (binding as AccountFragmentBinding).progressBar.visibility =
                    View.VISIBLE

                (viewModel as HomeViewModel).getAppConfig(
                    AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                    forWishList,
                    authorization,
                    HomeTabSelector(callback, this)
                )
            } else {
                (binding as AccountFragmentBinding).progressBar.visibility =
                    View.GONE
                // The offline message reaches the user through ToastShower5 after HtmlUtils
                // resolves the string, and callback is not called on this path.
                HtmlUtils.resolveText(
                    getString(R.string.network_offline),
                    ToastShower5(this)
                )
            }
        } else {
            // The activity-wide flag is cleared before the login screen replaces this one.
            getProductViewModel().clearFlagB()
            showFragment(LoginFragment())
        }
    }

    /**
     * Shows the badge only for products on sale when the theme enables discount badges, and hides
     * it otherwise. getDiscountBadgeStyle gives the text colour as third, the discount number as
     * first and the tint of imageView as second.
     */
    private fun bindDiscountBadge(
        value: Value,
        view: RelativeLayout,
        textView: TextView,
        imageView: ImageView
    ) {
        if (
            value.on_sale &&
            defaultData?.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1
        ) {
            view?.visibility = View.VISIBLE

            val type = Utils.getDiscountBadgeStyle(value, defaultData).third ?: ""
            val message = Utils.getDiscountBadgeStyle(value, defaultData).first ?: ""


            imageView.setColorFilter(
                Color.parseColor(Utils.getDiscountBadgeStyle(value, defaultData).second),
                PorterDuff.Mode.SRC_IN
            )

            // With the percentage setting at 1, the text is always just "%", whatever the
            // discount.
            if (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1) {
                textView.text = "%"
                if (type.isNotEmpty()) {
                    textView.setTextColor(Color.parseColor(type))
                }
            } else if (message.isNotEmpty() && Integer.parseInt(message) != 0) {
                textView.setTextColor(Color.parseColor(type))
                textView.text = "$message%"
            } else {
                textView.text = "%"
                if (type.isNotEmpty()) {
                    textView.setTextColor(Color.parseColor(type))
                }
            }
        } else {
            view?.visibility = View.GONE
        }
    }


    // Shimmer placeholder shown in place of the product card
    @Composable
    private fun renderProductCard() {
        // All three colours come from the theme, so the placeholder follows the app's palette.
        val placeholderWhite = ThemeColors.hintColor
        val shimmerGray = ThemeColors.mutedTextColor
        val lightGray = ThemeColors.surfaceColor

        // The outer box fills its space in the muted colour, so any gap between the blocks below
        // shows that colour.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(shimmerGray)
        ) {
            Column {
                // The tall top block stands in for the product image and shimmers.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(281.3.dp)
                        .background(placeholderWhite)
                        .applyShimmerModifier()
                ) {}

                Column(
                    modifier = Modifier.background(lightGray)
                ) {
                    // A short rounded bar 119.7 dp wide stands in for a line of text.
                    Box(
                        modifier =
                            Modifier
                                .padding(start = 16.dp, top = 23.3.dp, end = 0.dp, bottom = 24.dp)
                                .width(119.7.dp)
                                .height(11.3.dp)
                                .background(placeholderWhite, RoundedCornerShape(5.7.dp))
                                .applyShimmerModifier()
                    ) {}

                    // The grid has three fixed columns and one item, so only the first cell of one
                    // row holds a placeholder.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier
                            .padding(start = 0.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
                            .background(lightGray)
                    ) {
                        item {
                            Box(modifier = Modifier.background(placeholderWhite)) {}
                        }
                    }
                }

                // A second, wider bar, 152 dp across, sits below the grid section on the muted
                // background.
                Box(
                    modifier =
                        Modifier
                            .padding(start = 16.dp, top = 26.3.dp, end = 0.dp, bottom = 24.dp)
                            .width(152.dp)
                            .height(11.3.dp)
                            .background(placeholderWhite, RoundedCornerShape(5.7.dp))
                            .applyShimmerModifier()
                ) {}
            }
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * attachToParent is false because the fragment returns the inflated view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AccountFragmentBinding.inflate(inflater, container, false)

    /** As DashboardFragment's: the fragment's database and network checker with a new ApiService. */
    override fun getRepository(): HomeRepository =
        HomeRepository(ServiceLocator.create(helper) as ApiService, database, networkManager)

    /**
     * The application comes from the host activity, so this is only valid while the fragment is
     * attached.
     */
    override fun getApp(): Application = requireActivity().application

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        // Handling is passed on with this fragment as the listener.
        setLeftButton(leftButton, this)
    }

    /** This page puts no right button on its title bar. */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
    }

    /** No view of this page is given this fragment as its click listener. */
    override fun onClick(v: View?) {
    }

    /** The purchase flow (LaunchPurchaseCoroutine) ended: its spinner goes. */
    override fun onPurchased(purchase: Purchase) {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Failure hides the same progress bar as success, so it never stays on after either outcome.
     */
    override fun onPurchaseFailed() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * An unavailable billing service ends the wait in the same way.
     */
    override fun onBillingUnavailable() {
        binding.progressBar.visibility = View.GONE
    }

    /** The activity-scoped flag view model; its flag is cleared before leaving for login. */
    fun getProductViewModel(): ToggleStateViewModel = dashboardViewModel2

    /** Random id sent as the account id of the running purchase (LaunchPurchaseCoroutine). */
    var currentQuery: String = ""

    /** The product of the running purchase. */
    var selectedSku: SkuDetails? = null

    /** Opens a cart line's product on the product screen with the line's chosen attributes (ActionClickListener type 1). */
    fun openProductDetail(product: Value, attributes: String) {
        // The product is saved as recently viewed, with the cart line's attributes, before the
        // product screen opens; that screen is created with no arguments.
        ApiData.getInstance().addRecentlyViewedProduct(requireContext(), product, attributes)
        showFragment(ProductDetailFragment())
    }
}
