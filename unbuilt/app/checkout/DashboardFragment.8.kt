package app.checkout

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import app.events.ViewClickListener
import app.theme.ThemeColors
import app.util.AdLoader
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.ProductImageViewModel
import app.viewmodel.ToggleStateViewModel
import app.text.HtmlUtils
import app.logging.Logger
import app.color.ColorUtils
import network.Result
import app.handlers.BackPressHandler
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import core.BaseFragment
import core.ItemAdapter
import app.refresh.RefreshListener
import app.databinding.AccountFragmentBinding

import java.util.ArrayList

/**
 * Home dashboard screen. It builds its title bar from the stored default data, shows the cached
 * dashboard or requests a new one, keeps the cart badge and the cart and recent product lists in
 * step with shared view models, and fetches the user profile when a login token is stored.
 */
class DashboardFragment : BaseFragment<AccountFragmentBinding, HomeViewModel>(),
    TitleBarListener,View.OnClickListener, BackPressHandler {
    val dashboardViewModel: CartSharedViewModel by activityViewModels()
    private val dashboardViewModel2: ToggleStateViewModel by activityViewModels()
    private lateinit var defaultData: DefaultData
    private var showRating: Boolean = false
    private var currentFilter: String = ""
    private var hasMoreItems = false
    private lateinit var mView: View
    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    lateinit var recentProductsAdapter: ItemAdapter<Value>
    private val productViewModel: ProductImageViewModel by activityViewModels()
    lateinit var accountId: String
    private lateinit var cartProductsAdapter: ItemAdapter<CartProductItem>

    private lateinit var mCartLayoutParent: RelativeLayout
    private lateinit var saleProductsAdapter: ItemAdapter<Value>
    private lateinit var featuredProductsAdapter: ItemAdapter<Value>
    override fun getViewModelClass(): Class<HomeViewModel> =
        HomeViewModel::class.java

    override fun getBindingClass(inflater: LayoutInflater): AccountFragmentBinding =
        AccountFragmentBinding.inflate(inflater)


    companion object {
        // Shared by every instance of this fragment, not saved per instance.
        var tabIndex = 0
    }

    private lateinit var dividerDrawable: GradientDrawable
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mView = view

        // ApiData.instance is created on first need before every static ApiData access in this
        // method, so each block works even if it runs first.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())

        mView.setBackgroundColor(
            ColorUtils.toColorInt(
                ThemeColors.getDisabledColor()
            )
        )

        var mRightButtons: ArrayList<AMSTitleBar.RightButton> = ArrayList<AMSTitleBar.RightButton>()

        // Service 4 offers only posts search. Other services show products search, and fall back
        // to posts search only when products search is off. hasMoreItems records that products
        // search was added, so at most one SEARCH button is added in this branch.
        if (defaultData?.service!! == 4) {
            if (defaultData.theme?.dashboard_screen?.is_enable_posts_search==1) {
                mRightButtons.add(AMSTitleBar.RightButton.SEARCH)
            }
        } else {
            if (defaultData.theme?.dashboard_screen?.is_enable_products_search==1) {
                hasMoreItems = true
                mRightButtons.add(AMSTitleBar.RightButton.SEARCH)
            }
            if (!hasMoreItems) {
                if (defaultData.theme?.dashboard_screen?.is_enable_posts_search==1) {
                    mRightButtons.add(AMSTitleBar.RightButton.SEARCH)
                }


            }
        }

        val isDisableLoginAndSignUp =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module==1

        if (!isDisableLoginAndSignUp) {
            // The cart button appears only when login and signup are enabled and the service is
            // neither 4 nor 2.
            if (defaultData.service != 4&& defaultData.service != 2) {
                mRightButtons.add(AMSTitleBar.RightButton.CART)
            }

        }
        binding.titleBar.setRightButton(mRightButtons)
        val appName = defaultData.theme?.base_style?.header_app_name
        if (appName != null && appName.length > 0) {
            HtmlUtils.translate(appName) { translation ->
                this.binding.titleBar.setTitleBarHeading(translation)
            }
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val mSettings = ApiData.getSettingsData(requireContext())
        if (mSettings != null) {
            for (mData in mSettings) {
                // Reviews count as enabled only when the setting is exactly "yes". The stock
                // format is kept as given.
                if (mData.id.equals("woocommerce_enable_reviews")) {
                    showRating = mData.value.equals("yes")
                }
                if (mData.id.equals("woocommerce_stock_format")) {
                    currentFilter = mData.value.toString()
                }

            }
        }
        val args = arguments
        if (args != null) {
            try {
                if (args.containsKey("fromBottom")) {
                    if (args.getBoolean("fromBottom")) {
                        // The header only changes when the fragment was opened with fromBottom set
                        // to true. A missing is_enable_header setting shows the menu. A value of 1
                        // lets the activity decide between menu and no button. Any other value
                        // hides the title bar. A failed cast or lookup is caught and logged, and
                        // the title bar is left as it was.
                        if (defaultData.theme?.dashboard_screen?.is_enable_header == null) {
                            binding.titleBar
                                .setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            if (defaultData.theme?.dashboard_screen?.is_enable_header==1) {
                                val activity = requireActivity() as HomeActivity
                                if (activity.shouldShowMenu()) {
                                    binding.titleBar
                                        .setLeftButton(AMSTitleBar.LeftButton.MENU)
                                } else {
                                    binding.titleBar
                                        .setLeftButton(AMSTitleBar.LeftButton.NONE)
                                }
                            } else {
                                binding.titleBar
                                    .setTitleVisibility(View.GONE)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.titleBar.setTitleBarListener(this)
        setupShimmer()


        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val mArrayList: DashboardData? =
            ApiData.getDashboardData(requireContext())
        // A stored dashboard is shown straight away only when the device is online. Offline, the
        // no-internet image replaces the shimmer and the cached data is not rendered. With nothing
        // stored, a fresh load is requested.
        if (mArrayList == null || mArrayList.isEmpty()) {
            loadDashboardData()
        } else {
            if (Utils.isOnline(requireContext())) {
                binding.swipeRefreshLayout.isRefreshing = false
                hideShimmer()
                binding.llContainer.visibility = View.VISIBLE
                renderDashboard(mArrayList)
            } else {
                binding.shimmerComposeView.visibility = View.GONE
                binding.ivTimeout.visibility = View.VISIBLE
                binding.ivTimeout1.setImageResource((ThemeColors.getNoInternetImageRes()))


            }
        }

        // Every result stops the pull-to-refresh spinner and the shimmer before its type is
        // checked, so a failure never leaves the loading state on screen.
        viewModel.dashboardData.observe(viewLifecycleOwner) {
            it?.let {
                binding.swipeRefreshLayout.isRefreshing = false

                hideShimmer()
                binding.llContainer.visibility = View.VISIBLE
                when (it) {
                    is Result.Success -> {
                        binding.ivTimeout.visibility = View.GONE


                        // An empty or null success shows the no-post image in ivTimeout2 and hides
                        // ivTimeout1.
                        if (it.value.isNullOrEmpty()) {
                            binding.ivTimeout.visibility = View.VISIBLE
                            binding.ivTimeout1

                                .setImageResource(ThemeColors.getNoPostImageRes())
                            binding.ivTimeout1.visibility = View.GONE
                            binding.ivTimeout2.visibility = View.VISIBLE
                            binding.ivTimeout2
                                .setImageResource(ThemeColors.getNoPostImageRes())

                        } else {

                            // Old sections are removed before rendering so that a refresh does not
                            // append a second copy of the dashboard.
                            try {
                                binding.llContainer
                                    .removeAllViews()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            // The result is stored before it is rendered, so the next
                            // onViewCreated can show it through the cached path.
                            ApiData.saveDashboardData(
                                requireContext(),
                                it.value
                            )
                            renderDashboard(it.value)

                        }

                    }

                    is Result.Failure -> {


                        binding.ivTimeout.visibility = View.VISIBLE

                        // A failure shows the timeout image while a network is connected, and the
                        // no-internet image otherwise.
                        if (Utils.isNetworkConnected(requireContext())) {
                            binding.ivTimeout1

                                .setImageResource(ThemeColors.getTimeoutImageRes())
                        } else {
                            binding.ivTimeout1

                                .setImageResource(ThemeColors.getNoInternetImageRes())
                        }
                        binding.llContainer.visibility = View.GONE
                        hideShimmer()

                    }

                }
            }
        }

        binding.swipeRefreshLayout.setOnRefreshListener(RefreshListener(this, 5))

        productViewModel.recentProductsUpdated.observe(viewLifecycleOwner) {
            if (it) {
                // The adapters are created only when the dashboard is rendered, so an update that
                // arrives earlier is ignored. Without this check, touching the lateinit adapter
                // would throw.
                if (::recentProductsAdapter.isInitialized) {

                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val recentlyViewedList: ArrayList<Value> =
                        ApiData.getRecentlyViewedProducts(requireContext())
                    recentProductsAdapter.setItems(recentlyViewedList)
                    // An empty list hides the whole section instead of leaving an empty header.
                    if (recentlyViewedList.isNotEmpty()) {
                        mRecentlyAddedProductLayoutParent.visibility = View.VISIBLE
                    } else {
                        mRecentlyAddedProductLayoutParent.visibility = View.GONE
                    }

                }
            }
        }

        productViewModel.successFlag.observe(viewLifecycleOwner) {
            if (it) {
                if (::cartProductsAdapter.isInitialized) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val cartProductsList = ApiData.getCartProducts(requireContext())
                    cartProductsAdapter.setItems(cartProductsList)
                    if (cartProductsList.isNotEmpty()) {
                        mCartLayoutParent.visibility = View.VISIBLE
                    } else {
                        mCartLayoutParent.visibility = View.GONE
                    }
                 }
            }
        }

        binding.ivFacebook.setOnClickListener(this)
        binding.ivGoogle.setOnClickListener(this)
        binding.ivLinkedin.setOnClickListener(this)
        binding.ivInstagram.setOnClickListener(this)
        binding.ivTwitter.setOnClickListener(this)
        binding.ivPinterest.setOnClickListener(this)
        binding.ivYoutube.setOnClickListener(this)
        binding.ivTumblr.setOnClickListener(this)

        // apply the cart badge from the stored cart items
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val cartItems = ApiData.getCartProducts(requireContext())
        var totalQuantity = 0
        // The badge shows the total of all item quantities. For example, two cart lines with
        // quantities 2 and 3 give 5.
        for (item in cartItems) {
            totalQuantity += item.quantity.toInt()
        }
        updateBadge(totalQuantity)

        // refresh the title bar cart badge whenever the cart changes
        productViewModel.successFlag.observe(viewLifecycleOwner) {
            if (it) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val size =
                    ApiData.getCartProducts(requireContext()).size

                if (size == 0) {
                    binding.titleBar.setCartBadge(
                        View.GONE,
                        "0"
                    )
                    (activity as HomeActivity).updateCartBadge()

                } else {

                    binding.titleBar.setCartBadge(
                        View.VISIBLE, size.toString()
                    )
                    (activity as HomeActivity).updateCartBadge()
                }
            }
        }


        // Quantity changes published through the shared cart view model replace the badge value
        // with the value sent.
        dashboardViewModel.updatedQuantity.observe(viewLifecycleOwner) { quantity ->
            updateBadge(quantity)
        }


        requireActivity()
        val mImplementationVersion =
            defaultData.theme?.app_monetization?.implementation_version
        // A missing or empty implementation version, or "1", uses the dashboard_page_ads settings
        // and reads only the first entry. Any other version hands loading to AdLoader for the
        // "home_screen" placement in the top and bottom containers.
        if (mImplementationVersion == null || mImplementationVersion.length == 0 || mImplementationVersion.equals(
                "1"
            )
        ) {
            val toggleAndroid = defaultData.theme?.app_monetization?.android
            if (toggleAndroid?.dashboard_page_toggle==1) {
                val array = toggleAndroid.dashboard_page_ads
                if (array != null) {
                    if (array.isNotEmpty()) {
                        val mAdModel = array.first()
                        requireActivity()
                        mAdModel.ad_unit_id
                        mAdModel.ad_position
                        binding.llAdTop
                        binding.llAdBottom
                    }
                }
            }
        } else {
            AdLoader(requireActivity()
            ).loadAds(requireActivity(), defaultData, "home_screen",
                binding.llAdTop,
                binding.llAdBottom)
        }



        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val loginData: LoginData? =
            ApiData.getLoginData(requireContext())
        if (loginData != null) {
            // The profile is requested only when a stored login has a non-empty access token. The
            // api_ams_wc_get_user_profile URL must then be present, or the !! throws.
            if (loginData.access_token.isNotEmpty()) {

                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }

                val defaultData =
                    ApiData.getDefaultData(requireContext())
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val loginData =
                    ApiData.getLoginData(requireContext())

                val userProfileUrl = defaultData.api_version_info
                    ?.api_ams_wc_get_user_profile?.apiUrl!!

                // The header value is the token type and the token joined by one space, for
                // example "Bearer abc".
                val receivedToken =
                    loginData?.token_type + " " + loginData?.access_token
                viewModel.getUserProfile(
                    userProfileUrl, receivedToken
                )
            }
        }
        viewModel.userProfile.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            it?.let { outcome ->
                when (outcome) {
                    is Result.Success -> {


                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        // The whole profile is stored as JSON. The wishlist is overwritten only
                        // when the profile carries one, so a null list keeps the previously stored
                        // wishlist.
                        ApiData.saveUserProfileData(
                            requireContext(),
                            Gson().toJson(outcome.value)
                        )
                        val mData = outcome.value
                        val mList = mData.ams_wishlist
                        if (mList != null) {
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.saveWishList(
                                requireContext(),
                                mList
                            )
                        }
                    }

                    is Result.Failure -> {
                        // A profile failure is only logged. The stored profile and wishlist stay
                        // unchanged.
                        Logger.log("UserProfileError-------->", "Error")

                    }

                }
            }
        }

        viewModel.wishListResult.observe(viewLifecycleOwner) { outcome ->
            binding.progressBar.visibility = View.GONE
            when (outcome) {

                is Result.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.saveWishList(
                        requireContext(),
                        outcome.value as ArrayList<String>
                    )

                    Logger.log(
                        DashboardFragment::class.java.name,
                        "it.value -------- " + outcome.value
                    )
                }

                is Result.Failure -> {

                }
            }
        }

        viewModel.favouriteIds.observe(viewLifecycleOwner) { outcome ->
            binding.progressBar.visibility = View.GONE
            when (outcome) {

                is Result.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.saveWishList(
                        requireContext(),
                        outcome.value as ArrayList<String>
                    )
                }

                is Result.Failure -> {

                }

                else -> {}
            }
        }



        val theme = defaultData.theme
        val appSetting = theme?.app_settings
        val postsSetting = appSetting?.post_settings

        if (postsSetting != null) {

            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // When show_publish_date_for_listing is null, pageNumber is set to 1.
            ApiData.instance?.pageNumber = postsSetting.show_publish_date_for_listing ?: 1
        }


        // A true second value redraws all four product lists. This assumes the dashboard has
        // already been rendered, because these adapters are lateinit and are not checked here.
        dashboardViewModel.messageResult.observe(viewLifecycleOwner) {
            if (it.second) {
                cartProductsAdapter.notifyDataSetChanged()
                saleProductsAdapter.notifyDataSetChanged()
                recentProductsAdapter.notifyDataSetChanged()
                featuredProductsAdapter.notifyDataSetChanged()
            } else {
                Logger.log(
                    DashboardFragment::class.java.name,
                    "363Home"
                )

            }
        }


        binding.ivTimeout.setOnClickListener(ViewClickListener(this, 4))


    }

}
