package app.checkout

import android.annotation.SuppressLint
import android.app.ActionBar
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.composeview.AmsComposeView
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import core.BaseFragment
import core.ItemAdapter
import databinding.AccountFragmentBinding
import html.HtmlUtils
import extensions.ToastUtils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.HomeDashboardJob
import app.viewmodel.HomeViewModel
import app.viewmodel.ToggleStateViewModel
import app.util.Utils
import graphics.ColorUtils
import config.AppConfig
import com.obvomex.baselibrary.titlebar.TitleBarListener
import navigation.BackPressHandler
import app.theme.ThemeColors
import kotlinx.coroutines.launch

class DashboardFragment : BaseFragment(), TitleBarListener, View.OnClickListener, BackPressHandler {

    lateinit var defaultData: DefaultData
    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    var showRating = false
    var productAdapter: ItemAdapter<Value>? = null

    private val appViewModel: ToggleStateViewModel by activityViewModels()
    private val dashboardEventViewModel: CartSharedViewModel by activityViewModels()
    var currentFilter: String = ""

    @SuppressLint("SetTextI18n")
    fun bindRecentProducts2(item: DashboardDataItem, isUrgent: Boolean) {
        val view = inflateSection(R.layout.layout_recent_products)
        mRecentlyAddedProductLayoutParent = view.findViewById(R.id.rl_parent)
        val background: AmsComposeView = view.findViewById(R.id.acv_recent_product_background)
        val labelText = view.findViewById<TextView>(R.id.tv_header_label)
        val productRecycler = view.findViewById<RecyclerView>(R.id.rv_recent_products)
        val cvMoreRecentProducts = view.findViewById<CardView>(R.id.cv_more_info)
        // The "more" button is always hidden for this section.
        cvMoreRecentProducts.visibility = View.GONE

        // Plain colour is used only when no colour object exists; an object without app_data
        // leaves the section background untouched.
        if (item.style.section_bg_color_object == null) {
            mRecentlyAddedProductLayoutParent.setBackgroundColor(sectionBgColor(item, isUrgent))
        } else {
            if (item.style.section_bg_color_object.app_data != null) {
                val currentSectionColor = sectionBackground(item, isUrgent)
                background.setBrush(
                    currentSectionColor
                )
            }
        }

        // Decoded once into plain text here, then handed to the parser again for display.
        HtmlUtils.parseHtml(
            Html.fromHtml(
                item.label ?: "",
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
        ) { labelText.text = it }
        labelText.setTextColor(headingTextColor(item))

        // With app_data present, the first colour of the section's list is used; an empty or null
        // list leaves the button colour unset.
        if (item.style.section_button_color_object?.app_data == null) {
            cvMoreRecentProducts.setCardBackgroundColor(parseColor(item.style.section_button_color))
        } else {
            val colorList = getSectionColors(item)
            if (!colorList.isNullOrEmpty()) {
                val sectionColors = getSectionColors(item)
                val resColor = sectionColors?.get(0)?.hex
                cvMoreRecentProducts.setCardBackgroundColor(parseColor(resColor))
            }
        }

        // Fetch recently viewed products
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val recentProducts = ApiData.instance!!.getRecentlyViewedProducts(
            requireContext()
        )

        // Setup RecyclerView
        productRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        // Adapter with click
        productAdapter =
            ItemAdapter(
                R.layout.layout_item_recent_products,
                recentProducts,
                bindNames = true,
                { v, product, _, view ->
                    val productComposeView = view.findViewById<AmsComposeView>(R.id.comp_view)
                    val ivRecentProduct = view.findViewById<ImageView>(R.id.iv_recent_product)
                    val productCardView = view.findViewById<CardView>(R.id.cv_parent)
                    val productName = view.findViewById<TextView>(R.id.tv_product_title)
                    val llRating = view.findViewById<LinearLayout>(R.id.ll_rating)
                    val productRatingBar = view.findViewById<RatingBar>(R.id.rb_product)
                    val txtReviewCount = view.findViewById<TextView>(R.id.tv_review_count)
                    val oldPrice = view.findViewById<TextView>(R.id.tv_old_price)
                    val newPrice = view.findViewById<TextView>(R.id.tv_new_price)
                    val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)
                    val cvProductPercentage =
                        view.findViewById<RelativeLayout>(R.id.cv_product_percentage)
                    val tvDiscountPercent = view.findViewById<TextView>(R.id.tv_discount_percent)
                    val ivHeart = view.findViewById<ImageView>(R.id.iv_heart)
                    val ivImageDiscount = view.findViewById<ImageView>(R.id.iv_discount_percentage)
                    // Each bound row builds its own drawable, so rows never share a mutable
                    // background.
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    shape.setColor(ColorUtils.toArgbColor(ThemeColors.getAccentColor()))
                    shape.setStroke(
                        3,
                        ColorUtils.toArgbColor(ThemeColors.getSurfaceAccent())
                    )
                    // Set on productCardView.background; a card background colour applied further
                    // down in this binding may take its place.
                    shape.cornerRadius = 20f
                    productCardView.background = shape

                    productName.setTextColor(ColorUtils.toArgbColor(ThemeColors.getSecondaryBackground()))
                    txtReviewCount.setTextColor(ColorUtils.toArgbColor(ThemeColors.getDividerSurface()))
                    oldPrice.setTextColor(ColorUtils.toArgbColor(ThemeColors.getDividerSurface()))
                    newPrice.setTextColor(ColorUtils.toArgbColor(ThemeColors.getSecondaryBackground()))

                    // The heart is shown or hidden by a global flag, independent of login state;
                    // its icon is still chosen below even when it is hidden.
                    if (Utils.isReady) {
                        ivHeart.visibility = View.VISIBLE
                    } else {
                        ivHeart.visibility = View.GONE
                    }
                    val sharedPreferences = requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                    // Logged-out users always see the empty heart; the wishlist is only consulted
                    // when the stored login flag is true, and a missing flag counts as logged out.
                    if (!sharedPreferences.getBoolean("isLoggedIn", false)) {
                        ivHeart.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_heart
                            )
                        )
                    } else {
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        // Wishlist ids are compared as strings, so the numeric product id is
                        // converted before the lookup.
                        if (ApiData.instance!!.getWishlistIds(requireContext())
                                .contains(product.id.toString())
                        ) {
                            ivHeart.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_heart_red
                                )
                            )
                        } else {
                            ivHeart.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_heart
                                )
                            )
                        }
                    }

                    ivHeart.setOnClickListener(ProductFavoriteClickListener(this, product, ivHeart))

                    bindDiscountBadge(
                        product,
                        cvProductPercentage,
                        tvDiscountPercent,
                        ivImageDiscount
                    )

                    // Without a button colour object, an empty or null colour code leaves the
                    // card's existing background; a malformed non-empty code makes
                    // Color.parseColor throw.
                    if (item.style.section_button_color_object == null) {
                        val colorCode = item.style.section_button_color
                        if (!colorCode.isNullOrEmpty()) {
                            productCardView.setCardBackgroundColor(
                                ColorStateList.valueOf(
                                    Color.parseColor(
                                        colorCode
                                    )
                                )
                            )
                        }
                    } else {
                        val productColor = AppConfig.toComposeBackground(
                            item.style.section_button_color_object.app_data
                        )
                        productComposeView.setBrush(
                            productColor
                        )
                    }

                    // Only the first image is used; products without images get the theme's
                    // placeholder.
                    if (!product.images.isNullOrEmpty()) {
                        ToastUtils.loadImage(
                            ivRecentProduct,
                            product.images[0].src
                        )
                    } else {
                        ivRecentProduct.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                productRecycler
                                    .resources, ThemeColors.getPlaceholderImageRes(), null
                            )
                        )
                    }

                    // The first element is the stock text and the second whether it counts as in
                    // stock; the text is only shown and coloured when non-empty.
                    val stockInfo = Utils.getStockStatus(requireContext(), product, currentFilter)
                    val empty = stockInfo.first

                    var hideText = false
                    if (!empty.isNullOrEmpty()) {
                        HtmlUtils.parseHtml(empty ?: "") { tvQuantity.text = it }

                        val result = stockInfo.second
                        if (result) {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                        } else {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                        }
                        hideText = true
                    }
                    // Despite its name, hideText is true exactly when stock text exists, so the
                    // quantity view is visible only then.
                    ToastUtils.setVisible(
                        tvQuantity,
                        hideText
                    )
                    HtmlUtils.parseHtml(
                        ToastUtils.decodeHtml(
                            product.name
                        )
                    ) { productName.text = it }

                    ToastUtils.setVisible(
                        llRating,
                        showRating
                    )

                    productRatingBar.rating = ToastUtils.toRating(
                        product.average_rating
                    )
                    // Renders as, for example, "(12)"; a null count renders as "(null)".
                    txtReviewCount.text = "(" + product.rating_count + ")"

                    // The pair is destructured below as regular price first, sale price second.
                    val priceHtm = Utils.getDisplayPrices(product, defaultData)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    // Settings are read again for every bound row, so price formatting follows
                    // whatever settings are stored at bind time.
                    val savedSettings = ApiData.instance!!.getSettingsData(requireContext())
                    val (regularPrice, salePrice) = priceHtm
                    val formattedRegular =
                        Utils.formatPriceWithSettings(
                            regularPrice,
                            savedSettings,
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString()
                        )
                    val formattedSale =
                        Utils.formatPriceWithSettings(
                            salePrice,
                            savedSettings,
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString()
                        )

                    // Parsed with the same saved settings and currency symbol as the formatted
                    // strings, so the zero check above is made on the same value that gets shown.
                    val priceVal = Utils.parsePrice(
                        regularPrice,
                        savedSettings,
                        Html.fromHtml(
                            defaultData.currency_symbol ?: "",
                            Html.FROM_HTML_MODE_COMPACT
                        ).toString()
                    )

                    // The struck-through regular price is shown only when it is non-empty, the
                    // product is flagged on sale, and it parses to a non-zero value; otherwise
                    // only the sale price appears, so a regular price of "0" never shows as a
                    // crossed-out zero.
                    if (regularPrice.isNotEmpty() && product.on_sale && priceVal != 0.0) {
                        oldPrice.visibility = View.VISIBLE
                        ToastUtils.setStrikeThroughText(
                            oldPrice,
                            formattedRegular
                        )
                    } else {
                        oldPrice.visibility = View.GONE
                    }
                    // The sale price is always written, even when the old price is hidden, so it
                    // acts as the single displayed price for products not on sale.
                    newPrice.text = formattedSale

                    productCardView.setOnClickListener {
                        openProductDetail(product)
                    }
                })

        productRecycler.adapter = productAdapter
        // Match the background view to the section height once laid out
        productRecycler.post {
            // Runs after the next layout pass, when the section's measured height is known; read
            // synchronously here it would still be 0, so the background view is sized to match the
            // section only once the parent has been measured.
            background.layoutParams.height = mRecentlyAddedProductLayoutParent.height
            background.requestLayout()
        }
        // With no recently viewed products the whole section is hidden, but the divider below is
        // still added, so an empty section leaves only its divider behind.
        if (recentProducts.isEmpty()) {
            mRecentlyAddedProductLayoutParent.visibility = View.GONE
        }
        addDivider()
    }

    fun addDivider() {
        val divider = View(requireContext())

        // Set layout params
        val params = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            1
        )
        divider.layoutParams = params

        // Set background color
        val dividerColor = ColorUtils.toArgbColor(ThemeColors.getSurfaceAccent())
        divider.setBackgroundColor(dividerColor)

        // Add to container
        (binding as AccountFragmentBinding).llContainer.addView(divider)
    }

    fun addNestedWebView(item: DashboardDataItem) {
        // The URL is taken only from the first value entry; with no entries or an empty URL no
        // container or fragment is added.
        val url = if (!item.value.isNullOrEmpty()) item.value!![0].target_url else ""
        if (url.isNullOrEmpty()) return

        // Create container FrameLayout
        val container = FrameLayout(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // A generated id gives the container a unique target for the fragment transaction
            // below.
            id = View.generateViewId()
        }

        // Load the WebViewFragment inside container
        val webFragment = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putBoolean("is_nested_webview", true)
                putBoolean("show_home_header", false)
                putBoolean("show_free_plan", false)
                putBoolean("disable_webview_header", true)
            }
        }

        // Add container to the dashboard's linear layout
        (binding as AccountFragmentBinding).llContainer.addView(container)

        // Attach fragment
        parentFragmentManager.beginTransaction()
            .add(container.id, webFragment, "someTag" + "1")
            .commit()
    }

    override fun stopRefreshing() {
        // Refresh completion is routed through openOrderResult with false.
        openOrderResult(false)
    }

    /**
     * Loads dashboard data based on network availability
     *
     * The social icons are hidden in both cases.
     * If the device is online:
     *   - Show shimmer loading state to indicate data loading
     *   - Hide the timeout view and show the container
     *   - Fetch dashboard data from the async dashboard API
     * If the device is offline:
     *   - Hide shimmer loading state
     *   - Show the timeout view with the No Internet image
     *   - Hide the container
     *   - Stop the SwipeRefreshLayout indicator
     */
    fun loadDashboardData() {
        (binding as AccountFragmentBinding).llSocialIcons.visibility = View.GONE
        // When online, the async dashboard request below requires the API URL in defaultData; if
        // it is null the !! throws.
        if (Utils.isOnline(requireContext())) {
            setupShimmer()
            (binding as AccountFragmentBinding).ivTimeout.visibility = View.GONE
            (binding as AccountFragmentBinding).llContainer.visibility = View.VISIBLE

            val vm = (viewModel as HomeViewModel)
            vm.viewModelScope.launch(
                block = HomeDashboardJob(
                    vm,
                    defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!,
                    null
                )
            )
        } else {
            // When offline, the refresh indicator is stopped here because no request will finish
            // to stop it.
            hideShimmer()
            (binding as AccountFragmentBinding).ivTimeout.visibility = View.VISIBLE

            // Set No Internet image based on the theme
            val noInternetImageRes = ThemeColors.getNoInternetImageRes()
            (binding as AccountFragmentBinding).ivNoInternet.setImageResource(
                noInternetImageRes
            )

            (binding as AccountFragmentBinding).llContainer.visibility = View.GONE
            (binding as AccountFragmentBinding).swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Exposes the activity-scoped view model, so it is shared with other fragments of the same
     * activity.
     */
    fun getDashboardViewModel(): CartSharedViewModel {
        return dashboardEventViewModel
    }

    fun getProductViewModel(): ToggleStateViewModel {
        return appViewModel
    }

    fun hideShimmer() {
        (binding as AccountFragmentBinding).shimmerComposeView.visibility = View.GONE
    }

}
