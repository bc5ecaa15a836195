package app.checkout

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ProductPhotoAdapter
import core.BaseFragment
import core.ItemAdapter
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import config.AppConfig
import databinding.ProductDetailBinding
import extensions.asBoolean
import extensions.logDebug
import extensions.toFormattedDouble
import extensions.toSafeFloat
import extensions.toggleVisibilityBasedOn
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.productDetail.ProductDetailsImageModel
import cysalix.genesismatrimony.android.network.models.reviews.ReviewData
import cysalix.genesismatrimony.android.network.models.rewards.RewardsData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import cysalix.genesismatrimony.android.network.models.variations.VariationsData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import graphics.toArgb
import html.applyHtml
import listeners.BackPressHandler
import listeners.ReviewListener
import logging.Logger
import app.productlist.PostUpdater
import app.productlist.ProductListAdapter2
import productlist.ProductListCallbacks
import productlist.ProductListItem
import network.Result
import app.theme.IconLoader
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import typography.ProductTextStyle
import app.util.AdLoader
import app.util.Utils

/**
 * Product detail screen. It binds one product, its variations, reviews, related products, rewards,
 * wishlist and cart state, and the data comes either from the cached selection or from a fetch by
 * id.
 */
class ProductDetailFragment : BaseFragment<ProductDetailsViewModel, ProductDetailBinding>(),
    ProductListCallbacks, TitleBarListener,
    ReviewListener,
    PostUpdater,
    BackPressHandler {
    var attributesAdapter: ItemAdapter<Attribute>? = null
    var optionCount: Int = 0
    var hasReviews: Boolean = false
    var isWishlistVisible: Boolean = false
    var cartRedirectAfterAdd: Boolean = false
    var isBusy: Boolean = false
    var rewardPoints = 0
    var cartQuantity: Int = 0
    var inWishlist: Boolean = false
    var cartHidden: Boolean = false
    var fromBottom: Boolean = false
    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    lateinit var variationsList: VariationsData
    lateinit var adapter: ProductPhotoAdapter
    val products = ArrayList<Value>()
    val cartViewModel by activityViewModels<ProductImageViewModel>()
    val cartViewModel2 by activityViewModels<CartSharedViewModel>()
    val cartViewModel3 by activityViewModels<ToggleStateViewModel>()
    var selectedSku: String = ""
    var variationLabel = ""

    // Theme colours, assigned when the fragment is constructed
    val backgroundColor: Long
    val strokeColor: Long
    val primaryColor: Long
    val secondaryTextColor: Long
    val accentTextColor: Long
    val dividerColor: Long
    val buttonColor: Long
    val buttonTextColor: Long
    val rewardsColor: String
    val borderColor: Long
    val shadowColor: Long
    val descriptionStyle: ProductTextStyle

    // Opens every link of the page in the in-app web view
    inner class WebLinkClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url
            if (url != null) {
                val fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", url.toString())
                fragment.arguments = bundle
                showFragment(fragment)
            }
            return true
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.instance.getDefaultData(requireContext())
        settingsData = ApiData.instance.getSettingsData(requireContext())

        binding.clMain.setBackgroundColor(toArgb(backgroundColor))
        binding.tvProductName.setTextColor(toArgb(primaryColor))
        binding.tvProductPrice.setTextColor(toArgb(secondaryTextColor))

        binding.tvRegularPrice.setTextColor(toArgb(secondaryTextColor))

        binding.tvDescriptionTitle.setTextColor(toArgb(primaryColor))


        binding.tvDescription.setTextColor(toArgb(accentTextColor))

        binding.viewTop.setBackgroundColor(toArgb(dividerColor))


        binding.tvStock.setTextColor(toArgb(accentTextColor))

        binding.tvSku.setTextColor(toArgb(accentTextColor))

        binding.viewRewards.setBackgroundColor(toArgb(dividerColor))

        binding.tvCategories.setTextColor(toArgb(secondaryTextColor))


        binding.viewStock.setBackgroundColor(toArgb(dividerColor))

        binding.viewSku.setBackgroundColor(toArgb(dividerColor))

        binding.viewCategories.setBackgroundColor(toArgb(dividerColor))

        binding.viewAttributes.setBackgroundColor(toArgb(dividerColor))

        binding.viewDescription.setBackgroundColor(toArgb(dividerColor))

        binding.viewReviews.setBackgroundColor(toArgb(dividerColor))


        binding.tvAverageRating.setTextColor(toArgb(secondaryTextColor))


        binding.tvReviewsTitle.setTextColor(toArgb(primaryColor))

        binding.ivMoreReviews.setColorFilter(toArgb(accentTextColor))

        binding.tvRelatedProductsTitle.setTextColor(toArgb(secondaryTextColor))


        binding.viewRelatedProducts.setBackgroundColor(toArgb(dividerColor))

        // The button text takes the first configured app colour. Icons and the count use the
        // colour for a null input.
        val i7 =
            toArgb(ThemeColors.colorOf(AppConfig.getInstance().colors?.get(0)))

        val i8 =
            toArgb(ThemeColors.colorOf(null))

        binding.btnAddCart.setTextColor(i7)
        binding.ivMinus.setColorFilter(i8)
        binding.ivPlus.setColorFilter(i8)
        binding.tvCartCount.setTextColor(i8)
        val w = ThemeColors.addCartIcon()
        binding.ivAddCart.setImageResource(w)
        binding.cvBack.setCardBackgroundColor(toArgb(backgroundColor))
        binding.cvCart.setCardBackgroundColor(toArgb(backgroundColor))
        // Zero elevation and a large radius turn the cart card into a flat circle.
        binding.cvCart.cardElevation = 0f
        binding.cvCart.radius = 100.0f
        binding.clWishlist.setCardBackgroundColor(toArgb(backgroundColor))
        binding.cvShare.setCardBackgroundColor(toArgb(backgroundColor))
        binding.ivBack.setColorFilter(toArgb(primaryColor))
        binding.ivCart.setColorFilter(toArgb(primaryColor))
        binding.ivShare.setColorFilter(toArgb(primaryColor))
        val i9 = ThemeColors.rewardsIcon()
        binding.ivRewards.setImageResource(i9)
        IconLoader.loadIcon(
            binding.ivBack,
            IconLoader.backIcon,
            Color.WHITE,
            R.drawable.ic_back_product_details
        )
        IconLoader.loadIcon(
            binding.ivCart,
            IconLoader.cartIcon,
            Color.WHITE,
            R.drawable.ic_cart_product_details
        )
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        // A 4 px stroke around a transparent fill. The same drawable instance backs both the
        // rewards and the write-review rows.
        shapeDrawable.setStroke(4, toArgb(strokeColor))
        shapeDrawable.setColor(Color.TRANSPARENT)

        shapeDrawable.cornerRadius = 20.0f
        binding.llRewards.background = shapeDrawable
        binding.llWriteReview.background = shapeDrawable

        // "Powered by" is shown only when the white-label status is exactly 0. A null anywhere in
        // the chain hides it.
        if (defaultData.run {
                theme?.run {
                    subscription_add_ons?.run {
                        white_label_feature?.run {
                            status?.run {
                                status == 0
                            }
                        }
                    }
                }
            }
                ?: false
        ) {
            binding.llPoweredBy.visibility = View.VISIBLE
        } else {
            binding.llPoweredBy.visibility = View.GONE
        }

        binding.llPoweredBy.setOnClickListener { openWhiteLabelLink() }

        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version
        // Version-specific ads: an implementation version that is set and not "1" uses AdLoader.
        // The block further down handles the opposite case, so exactly one ad path runs.
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData,
                "product_details",
                binding.llAdTop,
                binding.llAdBottom
            )
        }

        // One reload fires 2000 ms after the view is created. onViewCreated runs on the main
        // thread, so myLooper is non-null here.
        Handler(Looper.myLooper()!!).postDelayed(
            {
                reload()
            },
            2000
        )


        val loginDisabled = defaultData.run {
            theme?.run {
                app_settings?.run {
                    general_settings?.run {
                        disable_login_signup_module?.run {
                            disable_login_signup_module == 1
                        }
                    }
                }
            }
        }
        // A null anywhere in the login-disable chain throws on !!. When login is enabled the cart
        // counter still starts hidden and the add button shows unless the cart is hidden.
        if (loginDisabled!!) {
            binding.btnAddCart.visibility = View.GONE
            binding.rlCartCount.visibility = View.GONE
        } else {
            if (!cartHidden) {
                binding.btnAddCart.visibility = View.VISIBLE
            }
            binding.rlCartCount.visibility = View.GONE
        }
        val list = ArrayList<String>()
        adapter = ProductPhotoAdapter(
            list,
            defaultData
        ) { position, images ->
            if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery != null) {
                if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == 1) {
                    cartViewModel.productImage.value = ProductDetailsImageModel(position, images)
                    showFragment(GalleryFragment())
                }
            } else {
                cartViewModel.productImage.value = ProductDetailsImageModel(position, images)
                showFragment(GalleryFragment())
            }
        }
        binding.vpImages.adapter = adapter
        // The mediator only links tab dots to pages, so the tab configurator is intentionally
        // empty.
        TabLayoutMediator(binding.tabLayout, binding.vpImages
        ) { _, _ ->
        }.attach()

        binding.cvBack.setOnClickListener {
            onBackClick()
        }

        binding.cvCart.setOnClickListener {
            onCartClick()
        }
        // getSelectedProductDetails can throw when no product was handed over. The catch branch
        // then fetches by the "product_id" argument, which defaults to 0 when absent, but only
        // while online and when arguments exist.
        try {
            val resultPair = ApiData.instance.getSelectedProductDetails()
            viewModel.product = resultPair.first
            viewModel.productSource = resultPair.second


            binding.clWishlist.visibility =
                if (Utils.isWishlistEnabled &&
                    defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // The initial wishlist state uses the product's own id. The status observers use the
            // parent id for variations instead.
            if (ApiData.instance.getWishList(requireContext())
                    .contains(viewModel.product.id.toString())
            ) {
                inWishlist = true
                setWishlistHeartIcon(true)
            } else {
                inWishlist = false
                setWishlistHeartIcon(false)
            }
            setTitleBarWishlistIcon(inWishlist)

            bindProduct(viewModel.product)

            // The product is still bound from the cached selection, but while offline the content
            // is replaced by the no-internet image.
            if (!Utils.isNetworkAvailable(requireContext())) {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
                binding.ivNoInternet.setImageResource(ThemeColors.noInternetImage())
            }
        } catch (e: Exception) {
            val args = arguments
            // Before any fetch, the view is shown when a product is already set and the
            // empty-state image otherwise.
            if (viewModel.isProductInitialized()) {
                binding.nestedScrollView.visibility = View.VISIBLE
                binding.ivEmptyDetails.visibility = View.GONE
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.VISIBLE
            }
            if (Utils.isNetworkAvailable(requireContext())) {
                if (args != null) {
                    binding.ivEmptyDetails.visibility = View.GONE
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE


                    showShimmer()

                    val productId = args.getInt("product_id", 0)
                    fetchProductDetails(productId)
                }
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
                val noInternet = ThemeColors.noInternetImage()
                binding.ivNoInternet.setImageResource(noInternet)
            }
        }


        val args = arguments
        binding.let {
            it.titleBar.apply {
                // The title bar gets no status-bar padding inside this screen.
                val statusHeightValue = 0f
                setStatusHeight(statusHeightValue)
                d(View.GONE)
                setTitleBarListener(this@ProductDetailFragment)
            }
        }
        // Opened from the bottom navigation, the left button shows the menu when the drawer is on
        // and nothing otherwise. The BACK button set further down replaces this choice.
        if (args != null) {
            try {
                if (args.containsKey("fromBottom")) {
                    fromBottom = args.getBoolean("fromBottom")
                    if (fromBottom) {
                        if ((requireActivity() as HomeActivity).isDrawerEnabled()) {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Store settings are read by id. Reviews are on only for "yes". Rating display is on only
        // for "yes". The stock format is kept as text. Write-review shows only when verification
        // is "no". Redirect after add is on only for "yes". Values that are not strings are
        // ignored.
        settingsData?.let { sdata: SettingsData ->
            for (item in sdata) {
                when {
                    item.id == "woocommerce_enable_reviews" -> {
                        if (item.value is String && item.value == "yes") {
                            hasReviews = true
                        }
                    }
                    item.id == "woocommerce_enable_review_rating" -> {
                        isWishlistVisible = item.value is String && item.value == "yes"
                    }
                    item.id == "woocommerce_stock_format" -> {
                        if (item.value is String) {
                            selectedSku = item.value as String
                        }
                    }
                    item.id == "woocommerce_review_rating_verification_required" -> {
                        if (item.value is String) {
                            if (item.value == "no") {
                                binding.llWriteReview.visibility = View.VISIBLE
                            } else {
                                binding.llWriteReview.visibility = View.GONE
                            }
                        }
                    }
                    item.id == "woocommerce_cart_redirect_after_add" -> {
                        if (item.value is String) {
                            cartRedirectAfterAdd = item.value == "yes"
                        }
                    }
                }
            }
        }

        // Visibility depends on hasReviews, so the settings loop must run before this point.
        binding.llReviews.toggleVisibilityBasedOn(hasReviews)
        binding.viewReviews.toggleVisibilityBasedOn(hasReviews)

        // Runs only when the product was available synchronously. When it is fetched by id in the
        // catch branch, these steps are skipped until the data arrives in the observers below.
        if (viewModel.isProductInitialized()) {
            val pdd: Value = viewModel.product
            if (hasReviews) {
                fetchProductReviews(pdd.id)
            }
            if (pdd.type == "variable") {
                binding.btnAddCart.visibility = View.GONE
                binding.acvAddCartBackground.visibility = View.GONE
            }
            // Opening a variation directly: its own id is remembered in optionCount and the parent
            // product is fetched. Once the parent's variations load, the matching one is
            // preselected. Otherwise the product's default variation id is remembered and the
            // product itself is fetched.
            if (viewModel.product.parent_id != null && viewModel.product.parent_id != 0) {
                optionCount = viewModel.product.id
                fetchProductDetails(viewModel.product.parent_id!!)
            } else {
                optionCount = viewModel.product.ams_default_variation_id
                fetchProductDetails(viewModel.product.id)
            }
            val productSettings = defaultData.theme?.app_settings?.product_settings
            val showRelatedProducts = productSettings?.show_related_products_bool
            // When either setting is missing, the related section keeps its layout visibility
            // unchanged.
            if (productSettings != null && showRelatedProducts != null) {
                // A filter that is set and not "default" switches to paginated loading. "featured"
                // selects featured products and any other value selects the other paginated mode.
                // Without a filter the product's related_ids are fetched directly.
                if (showRelatedProducts.toInt().asBoolean()) {
                    if (!productSettings.filter_related_products_by_on_detail_page.isNullOrEmpty() &&
                        productSettings.filter_related_products_by_on_detail_page != "default"
                    ) {
                        logDebug("Related Products: Load Paginated related products---------------")
                        loadRelatedProducts(
                            productSettings.filter_related_products_by_on_detail_page == "featured"
                        )
                    } else {
                        logDebug("Related Products: Load normal related products---------------")
                        fetchRelatedProducts(viewModel.product.related_ids)
                    }
                } else {
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE
                }
            }

        }

        binding.swipeRefresh.setOnRefreshListener {
            reload()
        }

        // Rewards settings are only fetched when the points-and-rewards plugin is active.
        if (defaultData.active_plugins.any {
                it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
            }
        ) {
            fetchPrSettings()
        }

        binding.llWriteReview.setOnClickListener { onReviewClick() }

        binding.titleBar.let {
            it.setLeftButton(AMSTitleBar.LeftButton.BACK)
            it.setRightButton(
                arrayListOf<AMSTitleBar.RightButton>().apply {

                    // The wishlist title button needs both the global wishlist switch and the
                    // detail-page setting to be 1. The cart button is always added.
                    if (
                        Utils.isWishlistEnabled &&
                        defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1
                    ) {
                        add(AMSTitleBar.RightButton.WISH)
                    }
                    add(AMSTitleBar.RightButton.CART)
                }
            )
        }


        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener(
            ProductScrollListener(this)
        )

        cartViewModel.reviewsProductId.observe(
            viewLifecycleOwner
        ) {
            fetchProductReviews(it)
        }

        viewModel.productLiveData.observe(
            viewLifecycleOwner
        ) {
            when (it) {
                is Result.Success -> {
                    binding.shimmerComposeView.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    val pd = it.value as Value
                    binding.ivEmptyDetails.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    viewModel.product = pd
                    bindProduct(pd)

                    // The reviews heading link opens the reviews of the bound product. The "more"
                    // arrow is shown only when the product has at least one rating.
                    getString(R.string.customer_reviews)
                        .applyHtml(ReviewsOpenHandler(this, pd))
                    binding.ivMoreReviews.toggleVisibilityBasedOn(pd.rating_count > 0)

                    if (pd.type == "variable") {
                        // isBusy is set while variations of a variable product are being loaded.
                        // Add-to-cart stays hidden for variable products from this point on.
                        isBusy = true
                        binding.btnAddCart.visibility = View.GONE
                        binding.acvAddCartBackground.visibility = View.GONE
                        if (Utils.isNetworkAvailable(requireContext())) {
                            val apiUrl = defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl
                            // Variations are requested in one page of at most 100. A product with
                            // more variations only gets the first 100. No request is made while
                            // offline, and a missing API URL throws on the !!.
                            viewModel.loadProductVariations(
                                "${apiUrl!!}/${viewModel.product.id}/variations?per_page=100"
                            )
                        }



                    } else {
                        binding.shimmerComposeView.visibility = View.GONE

                        val disableLogin = defaultData.theme?.app_settings?.general_settings
                            ?.disable_login_signup_module?.asBoolean()
                        // A null anywhere in the settings chain throws on !! here. true hides
                        // add-to-cart. false shows it unless the cart is hidden for this product.
                        if (disableLogin!!) {
                            binding.btnAddCart.visibility = View.GONE
                            binding.acvAddCartBackground.visibility = View.GONE
                        } else if (!cartHidden) {
                            binding.btnAddCart.visibility = View.VISIBLE
                            binding.acvAddCartBackground.visibility = View.VISIBLE
                        }

                    }

                }

                else -> {
                    binding.shimmerComposeView.visibility = View.GONE
                    if (viewModel.isProductInitialized()) {
                        binding.nestedScrollView.visibility = View.VISIBLE
                        binding.ivEmptyDetails.visibility = View.GONE
                    } else {
                        binding.nestedScrollView.visibility = View.GONE
                        binding.ivEmptyDetails.visibility = View.VISIBLE
                    }
                }
            }
        }
        viewModel.variations.observe(
            viewLifecycleOwner
        ) { variations ->
            when (variations) {
                is Result.Success -> {

                    // variationsList is lateinit and is only set here. Code that reads it before
                    // the first successful variation load throws.
                    this.variationsList = variations.value as VariationsData



                    // Discount data for the product is worked out against the freshly loaded
                    // variations. The result comes back through the callback.
                    viewModel.getProductDiscount(
                        viewModel.product,
                        variationsList,
                        VariationDiscountCallback(this)
                    )

                    (variations.value as VariationsData).filter { it.id == optionCount }.let {
                        if (it.isNotEmpty()) {
                            onItemSelected(
                                it.first()
                            )
                        }
                    }

                }

                else -> {
                    binding.btnAddCart.visibility = View.GONE
                }
            }
        }

        viewModel.related.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    binding.productsView.visibility = View.VISIBLE
                    binding.rvRelatedProducts.visibility = View.GONE
                    val items = ArrayList<ProductListItem>()
                    val productItems = ArrayList<ProductListItem>()
                    val data = it.value as ArrayList<Value>
                    // Related products accumulate across loads, because this list is never cleared
                    // before addAll.
                    this.products.addAll(data)
                    for (i in data.indices) {

                        productItems.add(ProductListItem().also { pd: ProductListItem ->
                            pd.name = data[i].name
                            if (!data[i].images.isNullOrEmpty()) {
                                // The first image's medium size is the card thumbnail. All medium
                                // images are also collected below for the card's image list.
                                pd.image = data[i].images!![0].medium
                            }
                            // Stock quantity is -1 when the API sends none. An "outofstock" status
                            // forces it to 0, whatever quantity was sent.
                            pd.stockQuantity = data[i].stock_quantity ?: -1
                            if (data[i].stock_status == "outofstock") {
                                pd.stockQuantity = 0
                            }
                            pd.featured = data[i].featured
                            pd.type = data[i].type
                            pd.variations = data[i].variations
                            pd.ratingCount = data[i].rating_count
                            pd.averageRating = data[i].average_rating!!
                            pd.onSale = data[i].on_sale
                            pd.id = data[i].id.toString()
                            pd.webViewEnabled =
                                defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                enable_web_view_interface_bool?.run {
                                                    enable_web_view_interface_bool == 1
                                                }
                                            }
                                        }
                                    }
                                }

                                    ?: false
                            pd.showWishlist =
                                if (Utils.isWishlistEnabled) {
                                    defaultData.run {
                                        theme?.run {
                                            app_settings?.run {
                                                product_settings?.run {
                                                    enable_wishlist_on_listing_page?.run {
                                                        enable_wishlist_on_listing_page == 1
                                                    }
                                                }
                                            }
                                        }
                                    } ?: false
                                } else {
                                    false
                                }

                            val img = data[i].images
                            if (img != null) {
                                for (image in img) {
                                    pd.images.add(image.medium)
                                }
                            }

                            if (data[i].on_sale) {
                                val showDiscountBadge =
                                    defaultData.run {
                                        theme?.run {
                                            app_settings?.run {
                                                product_settings?.run {
                                                    enable_discount_badge
                                                }
                                            }
                                        }
                                    }

                                // The badge is only built for products on sale.
                                // enable_discount_badge must be set, because a null throws on !!.
                                if (showDiscountBadge!! == 1) {
                                    pd.showDiscountBadge = true
                                    pd.discountPercentage =
                                        (data[i].ams_product_discount_percentage.toInt()
                                            .toString())

                                    val discountBadgeBackgroundColor =
                                        defaultData.run {
                                            theme?.run {
                                                app_settings?.run {
                                                    product_settings?.run {
                                                        discount_badge_bg_colour_object
                                                    }
                                                }
                                            }
                                        }

                                    // Badge colours come from the colour object when it exists and
                                    // holds at least one colour; the first entry's hex is used for
                                    // both background and text. A missing object, or one with no
                                    // colours, falls back to the plain colour fields. Every path
                                    // uses !!, so a missing value throws.
                                    if (discountBadgeBackgroundColor == null) {
                                        pd.discountBadgeBgColor =
                                            defaultData.run {
                                                theme?.run {
                                                    app_settings?.run {
                                                        product_settings?.run {
                                                            discount_badge_bg_colour
                                                        }
                                                    }
                                                }
                                            }!!
                                        pd.discountBadgeTextColor =
                                            defaultData.run {
                                                theme?.run {
                                                    app_settings?.run {
                                                        product_settings?.run {
                                                            discount_badge_text_colour
                                                        }
                                                    }
                                                }
                                            }!!
                                    } else {
                                        val isColor =
                                            defaultData.run {
                                                theme?.run {
                                                    app_settings?.run {
                                                        product_settings?.run {
                                                            discount_badge_bg_colour_object?.run {
                                                                app_data?.run {
                                                                    colors?.isNotEmpty()
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }


                                        if (isColor!!) {
                                            pd.discountBadgeBgColor =
                                                defaultData.run {
                                                    theme?.run {
                                                        app_settings?.run {
                                                            product_settings?.run {
                                                                discount_badge_bg_colour_object?.run {
                                                                    app_data?.run {
                                                                        colors?.get(
                                                                            0
                                                                        )?.run {
                                                                            hex
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }!!
                                            pd.discountBadgeTextColor =
                                                defaultData.run {
                                                    theme?.run {
                                                        app_settings?.run {
                                                            product_settings?.run {
                                                                discount_badge_text_colour_object?.run {
                                                                    app_data?.run {
                                                                        colors?.get(
                                                                            0
                                                                        )?.run {
                                                                            hex
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }!!
                                        } else {
                                            pd.discountBadgeBgColor =
                                                defaultData.run {
                                                    theme?.run {
                                                        app_settings?.run {
                                                            product_settings?.run {
                                                                discount_badge_bg_colour
                                                            }
                                                        }
                                                    }
                                                }!!
                                            pd.discountBadgeTextColor =
                                                defaultData.run {
                                                    theme?.run {
                                                        app_settings?.run {
                                                            product_settings?.run {
                                                                discount_badge_text_colour
                                                            }
                                                        }
                                                    }
                                                }!!
                                        }
                                    }
                                }
                            }
                            pd.showOutOfStock =
                                defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                show_out_of_stock_bool
                                            }
                                        }
                                    }
                                }!!

                            var regularPrice =
                                Utils.getPrices(
                                    data[i],
                                    defaultData
                                ).first
                            // Every occurrence of the currency symbol is stripped from the raw
                            // prices. The symbol is first decoded from HTML, so an entity such as
                            // "&#36;" matches "$". For example, "$20.00" becomes "20.00". A null
                            // symbol becomes "" and removes nothing.
                            regularPrice = regularPrice.replace(
                                Html.fromHtml(
                                    defaultData.currency_symbol
                                        ?: "", Html.FROM_HTML_MODE_COMPACT
                                ).toString(), ""
                            )


                            pd.regularPrice = regularPrice

                            var salePrice =
                                Utils.getPrices(
                                    data[i],
                                    defaultData
                                ).second
                            salePrice = salePrice.replace(
                                Html.fromHtml(
                                    defaultData.currency_symbol
                                        ?: "", Html.FROM_HTML_MODE_COMPACT
                                ).toString(), ""
                            )


                            pd.salePrice = salePrice

                            val prices =
                                Utils.getPrices(
                                    data[i],
                                    defaultData
                                )
                            val settings = ApiData.instance.getSettingsData(requireContext())
                            // Formatted prices keep the symbol and apply the store's price
                            // settings. The raw prices above are stored separately without it.
                            val regularPrice1 =
                                Utils.formatPrice(
                                    prices.first,
                                    settings,
                                    Html.fromHtml(
                                        defaultData.currency_symbol ?: "",
                                        Html.FROM_HTML_MODE_COMPACT
                                    ).toString()
                                )

                            val salePrice1 = Utils.formatPrice(
                                prices.second,
                                settings,
                                Html.fromHtml(
                                    defaultData.currency_symbol ?: "",
                                    Html.FROM_HTML_MODE_COMPACT
                                ).toString()
                            )


                            // An empty formatted price is shown as "0.0" so the card never gets a
                            // blank price.
                            if (regularPrice1.isEmpty()) {
                                pd.formattedRegularPrice = "0.0"
                            } else {
                                pd.formattedRegularPrice = regularPrice1
                            }

                            if (salePrice1.isEmpty()) {
                                pd.formattedSalePrice = "0.0"
                            } else {
                                pd.formattedSalePrice = salePrice1
                            }

                            val stock =
                                Utils.getStockStatus(
                                    requireContext(),
                                    data[i],
                                    selectedSku
                                )
                            // The stock text is taken with !!, so Utils.getStockStatus must always
                            // return a non-null first value here. The stock format comes from the
                            // "woocommerce_stock_format" setting read earlier.
                            pd.stockStatus = stock.first!!
                            pd.inStock = stock.second
                            pd.showDiscountPercentage =
                                defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                show_discount_percentage_bool
                                            }
                                        }
                                    }
                                }!!


                            // The rating flag comes from the "woocommerce_enable_review_rating"
                            // setting, which is held in isWishlistVisible.
                            pd.showRating = isWishlistVisible

                            pd.showAddToCart =
                                defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                show_add_to_cart_on_listing_page
                                            }
                                        }
                                    }
                                } == 1
                            pd.centerCropImages =
                                (defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                show_center_crop_images_on_listing_page
                                            }
                                        }
                                    }
                                } == 1)
                            // These fields are built by string templates, so a missing setting
                            // becomes the text "null" instead of an empty value.
                            pd.imageShape =
                                "${
                                    defaultData.run {
                                        theme?.run {
                                            app_settings?.run {
                                                product_settings?.run {
                                                    image_shape_on_listing_page
                                                }
                                            }
                                        }
                                    }
                                }"
                            pd.imageRatio =
                                "${
                                    defaultData.run {
                                        theme?.run {
                                            app_settings?.run {
                                                product_settings?.run {
                                                    image_ratio_on_listing_page
                                                }
                                            }
                                        }
                                    }
                                }"

                            val list =
                                ApiData.instance.getCartProducts(
                                    requireContext()
                                )
                            // Quantity comes from the first cart entry with this product's id and
                            // is 0 when the product is not in the cart.
                            val index = list.indexOfFirst { cartItem ->
                                cartItem.id == data[i].id
                            }
                            pd.cartQuantity = if (index >= 0) {
                                list[index].quantity.toInt()
                            } else {
                                0
                            }

                            val wishList = ApiData.instance.getWishList(requireContext())
                            // Wishlist state is only shown for a logged-in user. The flag is read
                            // from the shared preferences in private mode, where 0 is
                            // MODE_PRIVATE.
                            pd.inWishlist =
                                if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                                        .getBoolean("isLoggedIn", false)
                                ) {
                                    wishList.contains(data[i].id.toString())
                                } else {
                                    false
                                }
                        }

                        )
                    }
                    items.addAll(productItems)

                    val productListAdapter = ProductListAdapter2(
                        requireContext(),
                        this,
                        productItems,
                        RelatedProductClickListener(this)
                    )
                    Logger.log(
                        "Base Library",
                        "Inside line 479 of related products - " + productItems.size
                    )
                    try {
                        // One span with horizontal orientation lays the related products out as a
                        // single scrolling row.
                        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(
                            requireContext(),
                            1,
                            RecyclerView.HORIZONTAL,
                            false
                        )
                        layoutManager.h = true
                        binding.rvRelatedProducts.layoutManager = layoutManager
                        binding.rvRelatedProducts.adapter = productListAdapter
                        Logger.log(
                            "Base Library",
                            "Inside line 486 of related products -- " + layoutManager.p
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The paginated products view and the plain related list are mutually
                    // exclusive. After a plain load only the recycler view stays visible.
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.VISIBLE

                }

                else -> {
                    binding.viewRelatedProducts.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE

                }
            }
        }

        viewModel.reviews.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    val reviewsData = it.value as ReviewData

                    // The average rating is shown with one decimal place. For example, 4.25 is
                    // shown as "4.3".
                    binding.tvAverageRating.text =
                        viewModel.product.average_rating.toFormattedDouble("%.1f").toString()
                    binding.ratingBar.rating =
                        viewModel.product.average_rating.toSafeFloat()

                    binding.ivMoreReviews.setOnClickListener {
                        handleReviewGalleryView()
                    }

                    binding.let { bn: ProductDetailBinding ->
                        val recyclerView: RecyclerView = bn.rvReviews
                        recyclerView.layoutManager = LinearLayoutManager(
                            requireContext(),
                            RecyclerView.VERTICAL,
                            false
                        )
                        recyclerView.adapter =
                            ItemAdapter(
                                R.layout.layout_item_review,
                                reviewsData,
                                false,
                                ReviewItemBinder(this)
                            )
                    }

                }

                else -> {
                    // A failed review load hides the whole reviews section, including its divider.
                    binding.viewReviews.visibility = View.GONE
                    binding.llReviews.visibility = View.GONE
                }
            }
        }

        viewModel.rewards.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    val rewardsData = it.value as RewardsData
                    if (viewModel.isProductInitialized()) {
                        val salePrice = viewModel.product.sale_price
                        val regularPrice = viewModel.product.regular_price
                        val price = viewModel.product.price

                        // Picks the price that rewards are earned on. For a product on sale the
                        // order is sale price, then regular price, then price, and the first
                        // non-empty one wins. Otherwise only the plain price is used. A missing
                        // value, an unparseable one or "0.0" yields 0.0. For example, on sale with
                        // sale "" and regular "20" gives 20.0, and not on sale with price "0.0"
                        // gives 0.0.
                        val itemPrice = if (viewModel.product.on_sale) {
                            if (salePrice.isNullOrEmpty()) {
                                if (regularPrice.isNullOrEmpty()) {
                                    if (price.isNullOrEmpty()) {
                                        print("Logic is wrong")
                                        0.0
                                    } else {
                                        try {
                                            price.toDouble()
                                        } catch (t: Exception) {
                                            t.printStackTrace()
                                            0.0
                                        }
                                    }
                                } else {
                                    try {
                                        regularPrice.toDouble()
                                    } catch (k: Exception) {
                                        k.printStackTrace()
                                        0.0
                                    }
                                }
                            } else {
                                if (salePrice == "0.0") {


                                    0.0

                                } else {
                                    try {
                                        salePrice.toDouble()
                                    } catch (k: Exception) {
                                        k.printStackTrace()
                                        0.0
                                    }
                                }
                            }
                        } else {
                            if (price.isNullOrEmpty() || price == "0.0") {
                                0.0
                            } else {
                                try {
                                    price.toDouble()
                                } catch (k: Exception) {
                                    k.printStackTrace()
                                    0.0
                                }
                            }
                        }

                        // The earn ratio and rounding mode from the rewards settings are applied
                        // to the item price chosen above.
                        var point =
                            viewModel.getRewardPoints(
                                rewardsData.wc_points_rewards_earn_points_ratio,
                                rewardsData.wc_points_rewards_earn_points_rounding,
                                itemPrice
                            )

                        // A per-product "_wc_points_earned" meta entry replaces the computed
                        // points. Only the first matching entry is read. An Int is used as is and
                        // a String goes through toInt, which throws on non-numeric text. Any other
                        // type keeps the computed value.
                        if (!viewModel.product.meta_data.isNullOrEmpty()) {
                            val metaRewards =
                                viewModel.product.meta_data?.filter { data -> data.key == "_wc_points_earned" }
                            if (!metaRewards.isNullOrEmpty()) {
                                val metaPoints =
                                    metaRewards.first().value

                                when (metaPoints) {
                                    is Int -> {
                                        point = metaPoints
                                    }

                                    is String -> {
                                        point = metaPoints.toInt()
                                    }

                                    else -> {
                                    }

                                }
                            }
                        }

                        // An empty store message hides the rewards row and its divider, even when
                        // points were computed.
                        if (rewardsData.wc_points_rewards_single_product_message.isEmpty()) {
                            binding.llRewards.visibility = View.GONE
                            binding.viewRewards.visibility = View.GONE
                        } else {
                            binding.llRewards.visibility = View.VISIBLE
                            binding.viewRewards.visibility = View.VISIBLE
                            // Both placeholders of the store's single-product message are replaced
                            // with bold spans in the rewards colour. "{points}" becomes the
                            // computed point count and "{points_label}" becomes a fixed " Points}"
                            // label. The result is parsed as HTML and turned back into a plain
                            // string before it is handed on.
                            val text = Html.fromHtml(
                                rewardsData.wc_points_rewards_single_product_message
                                    .replace(
                                        "{points}",
                                        "<b><font color = \"" + rewardsColor + "\">{" + (point) + "</font></b>"
                                    )
                                    .replace(
                                        "{points_label}",
                                        "<b><font color = \"" + rewardsColor + "\"> Points} </font></b>"
                                    ), Html.FROM_HTML_MODE_COMPACT
                            ).toString()


                            text.applyHtml(RewardsTextHandler(this))
                            // rewardPoints is only updated when the message is shown. With an
                            // empty message it keeps its earlier value.
                            rewardPoints = point
                        }
                    }
                }

                else -> {
                    binding.llRewards.visibility = View.GONE
                    binding.viewRewards.visibility = View.GONE
                }
            }
        }

        viewModel.productStatus.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Result.Success -> {

                    ApiData.instance.saveWishList(requireContext(), it.value as ArrayList<String>)
                    // The wishlist stores one id per product. For a simple product that is its own
                    // id. For any other type it is the parent id when the parent id is set and
                    // non-zero, otherwise the product's own id. For example, a variation 55 with
                    // parent 12 is checked as "12". Type "variable" with parent 0 is checked as
                    // its own id.
                    val id =
                        when (viewModel.product.type) {
                            "simple" -> viewModel.product.id.toString()

                            else -> {
                                when {
                                    viewModel.product.parent_id != null -> {
                                        if (viewModel.product.parent_id == 0) {
                                            viewModel.product.id.toString()
                                        } else {
                                            viewModel.product.parent_id.toString()
                                        }
                                    }
                                    else -> viewModel.product.id.toString()
                                }
                            }
                        }

                    // After a removal the heart is cleared only when the returned list no longer
                    // holds the id. If the server still lists it, the icon keeps its filled state.
                    if (!(it.value as ArrayList<*>).contains(id)) {
                        this@ProductDetailFragment.inWishlist = false
                        setWishlistHeartIcon(false)
                        setTitleBarWishlistIcon(false)
                    }

                    this@ProductDetailFragment.requestProfileUpdate()

                    cartViewModel2.showError("ProductDetailsFragment")
                }

                is Result.Failure -> {
                    // A 409 status is treated as the local wishlist being out of step with the
                    // server. The profile is re-fetched instead of an error toast being shown.
                    if (it.errorBody?.data?.status == 409) {
                        this@ProductDetailFragment.requestProfileUpdate()
                    } else {
                        val message = getString(R.string.wishlist_remove_error)
                        // The toast is skipped when the fragment is already detached, because
                        // requireContext would throw there.
                        if (isAdded) {
                            Toast.makeText(
                                requireContext(),
                                message, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                else -> {

                    Logger.log("productDetails------187---------", "Error")
                }
            }
        }
        viewModel.productAddStatus.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Result.Success -> {

                    ApiData.instance.saveWishList(requireContext(), it.value as ArrayList<String>)
                    // Same id rule as on removal: simple uses its own id, others use the non-zero
                    // parent id or fall back to their own id.
                    val id =
                        when (viewModel.product.type) {
                            "simple" -> viewModel.product.id.toString()

                            else -> {
                                when {
                                    viewModel.product.parent_id != null -> {
                                        if (viewModel.product.parent_id == 0) {
                                            viewModel.product.id.toString()
                                        } else {
                                            viewModel.product.parent_id.toString()
                                        }
                                    }
                                    else -> viewModel.product.id.toString()
                                }
                            }
                        }

                    // After an add the heart is filled only when the returned list contains the id
                    // chosen above.
                    if ((it.value as ArrayList<*>).contains(id)) {
                        this@ProductDetailFragment.inWishlist = true
                        setWishlistHeartIcon(true)
                        setTitleBarWishlistIcon(true)
                    }

                    this@ProductDetailFragment.requestProfileUpdate()

                    cartViewModel2.showError("ProductDetailsFragment")
                }

                is Result.Failure -> {
                    // As on removal, 409 triggers a profile refresh instead of an error message.
                    if (it.errorBody?.data?.status == 409) {
                        this@ProductDetailFragment.requestProfileUpdate()
                    } else {
                        val message = getString(R.string.wishlist_add_error)
                        if (isAdded) {
                            Toast.makeText(
                                requireContext(),
                                message, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                else -> {
                    print("Error ProductDetails 797")
                }
            }
        }

        binding.clWishlist.setOnClickListener { onWishlistClick() }

        viewModel.userProfile.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    // The whole profile is cached as JSON. The wishlist cache is overwritten only
                    // when the profile carries a wishlist, so a null list leaves the stored one
                    // untouched.
                    ApiData.instance.saveUserProfileData(
                        requireContext(),
                        Gson().toJson(it.value)
                    )
                    val amsWishlist = (it.value as UserProfileData).ams_wishlist
                    if (amsWishlist != null) {
                        ApiData.instance.saveWishList(requireContext(), amsWishlist)
                    }
                }

                else -> {

                    Logger.log("------------>", "UserProfileError")
                }
            }
        }


        // Only a true value triggers the refresh. false is ignored.
        cartViewModel2.cartUpdated.observe(viewLifecycleOwner) { it: Boolean ->
            if (it) {
                cartViewModel2.showError("ProductDetailsFragment")

                val productSettings = defaultData.theme?.app_settings?.product_settings
                // Runs only when the related-products setting is exactly 1. A missing setting
                // skips the refresh.
                if (productSettings?.show_related_products_bool?.toInt() == 1) {
                    if (!productSettings.filter_related_products_by_on_detail_page.isNullOrEmpty() &&
                        productSettings.filter_related_products_by_on_detail_page != "default"
                    ) {
                        // In the paginated mode the paginated view refreshes itself. Otherwise the
                        // related ids are fetched again so cart quantities on the cards are
                        // current.
                        binding.productsView.B?.i()
                    } else {
                        fetchRelatedProducts(viewModel.product.related_ids)
                    }
                }
            }
        }

        cartViewModel2.wishlistUpdated.observe(viewLifecycleOwner) { it: Boolean ->
            if (it) {
                cartViewModel2.showError("ProductDetailsFragment")
                if (ApiData.instance.getWishList(requireContext())
                        .contains(viewModel.product.id.toString())
                ) {
                    inWishlist = true
                    setWishlistHeartIcon(true)
                } else {
                    inWishlist = false
                    setWishlistHeartIcon(false)
                }
                setTitleBarWishlistIcon(inWishlist)
            }
        }

        // The count is set from the cart immediately, so it is right before the first LiveData
        // emission.
        updateItemCount(getCartCount())
        cartViewModel2.cartQuantity.observe(
            viewLifecycleOwner
        ) { updateItemCount(it) }
        val implementationVersion1 = defaultData.theme?.app_monetization?.implementation_version
        // Empty, missing or "1" implementation versions use the version-one ads. It requires the
        // page toggle to be 1 and at least one ad configured, and only the first ad is used.
        if (!(!implementationVersion1.isNullOrEmpty() && implementationVersion1 != "1")) {
            defaultData.run {
                theme?.run {
                    app_monetization?.run {
                        android?.run {
                            product_detail_page_toggle?.let { toggle ->
                                if (toggle.toInt() == 1) {
                                    product_detail_page_ads?.let { ads ->
                                        if (ads.isNotEmpty()) {
                                            ads.first().run {
                                                truAdsImplementationVersionOne(
                                                    requireActivity(),
                                                    ad_unit_id,
                                                    ad_position,
                                                    binding.llAdTop,
                                                    binding.llAdBottom
                                                ) {

                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        cartViewModel2.wishlistEvent
            .observe(
                viewLifecycleOwner
            ) {
                // Ignores wishlist events sent by this screen, and events that arrive while this
                // screen is marked current. Changes made here have already updated the icons in
                // the status observers above.
                if (it.first && it.second != "ProductDetailsFragment" &&
                    Utils.currentScreen != "ProductDetailsFragment"
                ) {
                    if (ApiData.instance.getWishList(requireContext())
                            .contains(viewModel.product.id.toString())
                    ) {
                        this@ProductDetailFragment.inWishlist = true
                        setWishlistHeartIcon(true)
                        // Filled heart drops the tint. The empty heart is tinted with the primary
                        // colour.
                        binding.ivWishlist.clearColorFilter()
                    } else {
                        this@ProductDetailFragment.inWishlist = false
                        setWishlistHeartIcon(false)
                        binding.ivWishlist.setColorFilter(toArgb(primaryColor))
                    }
                    setTitleBarWishlistIcon(this@ProductDetailFragment.inWishlist)
                }
            }
        if (defaultData.run {
                theme?.run {
                    subscription_add_ons?.run {
                        iap?.run {
                            data?.run {
                                android?.run {
                                    status?.run {
                                        status == 1
                                    }
                                }
                            }
                        }
                    }
                }
            }

                ?: false
        ) {
            val billingClient =
                (requireApplication() as BaseApplication).getBillingClient()
            // In-app purchases are queried only when billing is enabled with status 1 and the
            // client is already connected. Otherwise this visit skips the query.
            if (billingClient.isReady()) {
                queryInAppPurchases(viewModel.product.id.toString(), billingClient)
            }
        }
        cartViewModel2.cartItemUpdates().observe(viewLifecycleOwner) {
            val productId = viewModel.product.id
            // Only updates for this product's id change the counter. A null id or another
            // product's id is ignored.
            if (it != null && productId == it) {
                val count = ApiData.instance.getQuantityOfProductAddedInCart(
                    viewModel.product.id, requireContext()
                )

                // A zero or negative count resets the counter to 0 and swaps the stepper back to
                // the add button.
                if (count <= 0) {
                    binding.tvCartCount.text = "0"
                    cartQuantity = 0
                    binding.btnAddCart.visibility = View.VISIBLE
                    binding.rlCartCount.visibility = View.GONE
                } else {
                    binding.tvCartCount.text = count.toString()
                    cartQuantity = count
                }
            }
        }

    }
}
