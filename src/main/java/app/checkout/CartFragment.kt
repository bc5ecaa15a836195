/*
 * Shows the shopping cart screen. It reads the locally stored cart and store settings, asks the
 * server to verify the cart items, fetches points-and-rewards settings and the country list, and
 * renders a price summary. Subtotal, coupon discount, rewards deduction and tax are written into
 * TextViews, and updateTotals later parses those same texts back to work out the total, so any
 * path that changes one of them calls updateTotals afterwards. Activity-scoped view models carry
 * coupon totals, rewards values, cart-update and quantity signals between this fragment and its
 * click listeners. onViewCreated wires every observer, and setupCartList rebuilds the list and
 * subtotal whenever the products change.
 */
package app.checkout

import fragments.LoginFragment
import app.util.Utils.formatPriceWithSettings
import app.util.Utils.parsePrice
import action.AppliedRewardsClickListener
import app.adapters.AppliedCouponAdapter
import app.adapters.CartAdapter
import adapter.CouponRemoveClickListener
import adapter.RewardsRemoveClickListener
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import network.ApiService
import network.Result
import core.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.FragmentCartBinding
import app.di.ServiceLocator
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.cart.VerifyCartItems
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.rewards.RewardsData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import handler.RedeemClickHandler
import app.util.HtmlUtils
import listener.ClickListener
import listener.RedeemRewardsClickListener
import app.repository.ApiBackedRepository
import rewards.roundPoints
import rewards.toDecimal
import app.theme.AppTheme
import app.theme.ThemeColors
import app.theme.CommonUtils.stripHtml
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.logging.Logger
import app.util.AdLoader
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.CartViewModel
import app.viewmodel.ProductImageViewModel
import app.viewmodel.ToggleStateViewModel
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * binding and viewModel come from BaseFragment, which is parameterised with the types returned by
 * createBinding, getViewModelClass and getRepository. TitleBarListener routes title bar taps to
 * onLeftButtonClick and onRightButtonClick.
 */
class CartFragment : BaseFragment<CartViewModel, FragmentCartBinding, ApiBackedRepository>(), TitleBarListener {
    companion object {
        const val NO_ID = 0
    }

    /**
     * List of store setting entries, assigned in onViewCreated. Entries are found by id with
     * filter, and several lookups index the result with [0], so those ids are expected to be
     * present.
     */
    var settings: SettingsData? = null
    /**
     * Assigned in onViewCreated before setupCartList, updateTotals or any observer reads it. It
     * supplies the API URLs, currency symbol, active plugins and monetization config.
     */
    lateinit var defaultData: DefaultData
    /**
     * Replaced with a new adapter over the current cartProducts on every setupCartList call.
     */
    lateinit var cartAdapter: CartAdapter
    /**
     * Recreated each time the shared totalAmount value emits, using the shared coupon list.
     */
    lateinit var appliedAdapter: AppliedCouponAdapter
    /**
     * In-memory copy of the stored cart. After changes it is replaced by a fresh
     * ApiData.getCartProducts read. removeCartItem removes by the same position from both storage
     * and this list, so the two must stay in the same order.
     */
    var cartProducts: ArrayList<CartProductItem> = ArrayList()
    /**
     * Set true only when the ship-to setting is "disabled". It is then copied into
     * ApiData.getInstance().shippingDisabled when the countries arrive.
     */
    var shippingDisabled = false
    /**
     * Without the renamed getter, this property's JVM getter would be named getCartViewModel and
     * clash with the explicit getCartViewModel() function below. The annotation gives the getter a
     * different JVM name so both can exist.
     */
    @get:JvmName("cartViewModelDelegate")
    private val cartViewModel: CartSharedViewModel by activityViewModels()
    /**
     * activityViewModels scopes this model to the host activity, so its values are shared with
     * other fragments of the same activity.
     */
    val accountViewModel: ToggleStateViewModel by activityViewModels()
    private val couponViewModel: ProductImageViewModel by activityViewModels()

    /**
     * Running total of points the cart would earn. It is reset to 0 and summed again across all
     * items on each successful rewards response.
     */
    var pendingRewardPoints = 0

    /**
     * Public accessor for the private shared model, used here in place of the property and
     * available to the listener classes that receive this fragment.
     */
    fun getCartViewModel(): CartSharedViewModel = cartViewModel

    /**
     * These colours are property initialisers, read from ThemeColors once when the fragment is
     * constructed. A theme change after that only shows after the fragment is recreated.
     */
    private val backgroundColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK)
        ThemeColors.colorGray30 else ThemeColors.colorGray26
    private val primaryTextColor = ThemeColors.pickColorByTheme(
        ThemeColors.colorWhite, ThemeColors.colorGray26
    )
    private val secondaryTextColor = ThemeColors.placeholderTextColor
    private val iconColor = ThemeColors.pickColorByTheme(
        ThemeColors.colorGray111, ThemeColors.colorGray82
    )
    private val accentColor = ThemeColors.pickColorByTheme(
        ThemeColors.colorGray161, ThemeColors.colorGray176
    )


    /**
     * attachToParent is false because the fragment framework attaches the returned root view
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCartBinding.inflate(inflater, container, false)

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun getApp(): Application {
        return requireActivity().application
    }

    // ========== VIEWMODEL & REPOSITORY ==========
    override fun getRepository(): ApiBackedRepository {
        // A new repository is built on every call. The cast throws ClassCastException if
        // ServiceLocator.create returns a different type.
        return ApiBackedRepository(ServiceLocator.create(helper) as ApiService)
    }

    override fun getViewModelClass(): Class<CartViewModel> {
        return CartViewModel::class.java
    }

    // ========== LIFECYCLE ==========
    override fun onResume() {
        super.onResume()
        if (!Utils.isNetworkConnected(requireContext())) {
            showEmptyState(true)
        }
        // Clear local billing/shipping data
        requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).edit().remove("local_billing_data").apply()
        // Two separate edit/apply pairs on the same preferences file. apply writes asynchronously,
        // so the removal is not guaranteed to be on disk when the method returns.
        requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).edit().remove("local_shipping_data").apply()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toArgb converts the Compose Color values to the packed Android colour ints the View APIs
        // expect.
        binding.root.setBackgroundColor(backgroundColor.toArgb())
        binding.ivRedeemRewards.setColorFilter(iconColor.toArgb())
        binding.ivRedeemText.setTextColor(primaryTextColor.toArgb())
        binding.ivRedeemArrow.setColorFilter(accentColor.toArgb())
        binding.ivApplyCoupon.setColorFilter(iconColor.toArgb())
        binding.ivCouponText.setTextColor(primaryTextColor.toArgb())
        binding.ivCouponArrow.setColorFilter(accentColor.toArgb())
        binding.tvPriceHead.setTextColor(primaryTextColor.toArgb())
        binding.tvSubtotalHeading.setTextColor(secondaryTextColor.toArgb())
        binding.tvSubtotalAmount.setTextColor(secondaryTextColor.toArgb())
        binding.tvRewardsHeading.setTextColor(secondaryTextColor.toArgb())
        binding.ivRewardsCancel.setColorFilter(iconColor.toArgb())
        binding.tvRewardsAmount.setTextColor(secondaryTextColor.toArgb())
        binding.tvCouponHeading.setTextColor(secondaryTextColor.toArgb())
        binding.ivCouponDiscount.setColorFilter(iconColor.toArgb())
        binding.tvCouponDiscountAmount.setTextColor(secondaryTextColor.toArgb())
        binding.tvCartTaxHead.setTextColor(secondaryTextColor.toArgb())
        binding.tvCartTaxAmount.setTextColor(secondaryTextColor.toArgb())
        binding.tvTotalHeading.setTextColor(primaryTextColor.toArgb())
        binding.tvTotalAmount.setTextColor(primaryTextColor.toArgb())
        binding.tvRewardPoints.setTextColor(secondaryTextColor.toArgb())
        binding.tvAppliedRewards.setTextColor(primaryTextColor.toArgb())
        binding.ivAppliedRewardsCross.setColorFilter(accentColor.toArgb())
        binding.ivRewardsNext.setColorFilter(accentColor.toArgb())

        // The card drawables follow AppConfig.themeMode, while the colours above follow
        // ThemeColors.themeMode.
        val backgroundResId =
            if (AppConfig.themeMode == AppTheme.ThemeMode.DARK) R.drawable.cart_products_background_dark else R.drawable.cart_products_background
        binding.cvRewardPoints.setBackgroundResource(backgroundResId)
        binding.rlCartProducts.setBackgroundResource(backgroundResId)
        binding.cvRedeemRewards.setBackgroundResource(backgroundResId)
        binding.cvRedeemRewards1.setBackgroundResource(backgroundResId)
        binding.cvApplyCoupon.setBackgroundResource(backgroundResId)
        binding.cvPriceDetails.setBackgroundResource(backgroundResId)

        // Called before defaultData is assigned, which is why getCheckoutFlags reads its own copy.
        // The first two flags go to the checkout click listener. The third removes the profile
        // icon from the title bar.
        val (accountsSettingsEnabled, isGuestCheckoutEnabled, isSignUpDisabledInCheckout) = getCheckoutFlags()

        // Load data
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settings = ApiData.getInstance().getSettingsData(requireContext())

        // Setup title bar
        binding.amsTitleBar.setTitleBarListener(this)
        HtmlUtils.resolveText(getString(R.string.price_details)) { binding.tvPriceHead.text = it }
        updateCartTitle()

        // Builds one parameter map per stored item. quantity is added only when non-empty,
        // product_id is always added, and variation_id only when non-null and non-empty. For
        // example, id 42 with quantity "2" and no variation gives {quantity=2, product_id=42}.
        val mCartProducts = ApiData.getCartProducts(requireContext())
        val params = ArrayList<HashMap<String, String?>>()
        for (i in mCartProducts.indices) {
            val param = HashMap<String, String?>()

            if (mCartProducts[i].quantity.isNotEmpty()) {
                param["quantity"] = mCartProducts[i].quantity
            }
            param["product_id"] = mCartProducts[i].id.toString()
            if (!mCartProducts[i].variationId.isNullOrEmpty()) {
                param["variation_id"] = mCartProducts[i].variationId!!
            }
            params.add(param)
        }
        val verifyCartItems = VerifyCartItems(params)
        // The verification result arrives through verifyCartResult and is handled by
        // CartVerifyObserver.
        viewModel.verifyCartItems(
            verifyCartItems,
            defaultData.api_version_info?.api_ams_wc_post_verify_cart_items?.apiUrl!!
        )

        // Registering after the request is fine: LiveData delivers the latest value to a new
        // active observer.
        viewModel.verifyCartResult.observe(viewLifecycleOwner, CartVerifyObserver(this))

        //ads
        var isDefaultAds = false
        val cartAds = defaultData.theme?.app_monetization?.implementation_version
        if (!cartAds.isNullOrEmpty()) {
            if (cartAds.toString() != "1") {
                isDefaultAds = false
            } else {
                isDefaultAds = true
            }

        } else {
            isDefaultAds = true
        }
        if (!isDefaultAds) {
            AdLoader(requireActivity()).load(
                requireActivity(), defaultData, "cart", binding.llAdTop, binding.llAdBottom
            )
        }
        // Initialize UI states
        with(binding) {
            tvRewardsHeading.visibility = View.GONE
            ivRewardsCancel.visibility = View.GONE
            tvRewardsAmount.visibility = View.GONE
            tvCouponDiscountAmount.visibility = View.GONE
            ivCouponDiscount.visibility = View.GONE
            tvCouponHeading.visibility = View.GONE
            tvCartTaxHead.visibility = View.GONE
            tvCartTaxAmount.visibility = View.GONE
        }

        // Fetch Points & Rewards Settings
        viewModel.fetchPointsAndRewards(
            defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
        )

        // When this flag equals 1, the cart URL is taken from the ams_wc_cart_url setting and a
        // WebViewFragment is shown. The rest of onViewCreated still runs and sets up the native
        // cart underneath. filter(...)!![0] throws if settings are null or the entry is missing.
        val webDisabled = defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.toInt()
        if (webDisabled == 1) {
            val cartUrl = settings?.filter { it.id == "ams_wc_cart_url" }!![0].value.toString()
            val webViewFragment = WebViewFragment()
            val bundle = Bundle().apply {
                putString("url", cartUrl)
            }
            webViewFragment.arguments = bundle
            showFragment(webViewFragment)
        }

        // Only when opened with fromBottom=true does the left button become MENU or NONE,
        // depending on HomeActivity.shouldShowMenu. The cast throws if the host is another
        // activity type; that exception is caught and printed.
        arguments?.let {
            try {
                val fromBottom = it.containsKey("fromBottom") && it.getBoolean("fromBottom")
                if (fromBottom) {
                    val homeActivity = requireActivity() as HomeActivity
                    if (homeActivity.shouldShowMenu()) {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Setup title bar buttons
        binding.amsTitleBar.setRightButton(mutableListOf<AMSTitleBar.RightButton>().apply {
            if (Utils.isReady) add(AMSTitleBar.RightButton.WISH)
            if (!isSignUpDisabledInCheckout) add(AMSTitleBar.RightButton.PROFILE_ICON)
        })


        // Local value that shadows the field for the rest of onViewCreated. It comes from the same
        // ApiData source.
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        if (settings != null) {
            // cartProducts is loaded only when settings are present. Otherwise it keeps its
            // current value, an empty list on first creation, and setupCartList then shows the
            // empty state.
            cartProducts = ApiData.getCartProducts(requireContext())
            // The coupon card stays visible only when woocommerce_enable_coupons is exactly "yes".
            val couponUse = settings.filter { it.id == "woocommerce_enable_coupons" }

            if (couponUse[0].value != "yes") {
                binding.cvApplyCoupon.visibility = View.GONE
            }

            // When cart prices are not shown tax-inclusive, the tax row shows the sum of
            // ams_price_to_display minus the sum of price × quantity. For example, display prices
            // 11.0 and 22.0 give 33.0, and prices 10 and 20 at quantity 1 give 30. The difference
            // of 3.0 is shown as "+<symbol>3.0".
            val tax = settings.filter { it.id == "woocommerce_tax_display_cart" }
            if (tax[0].value != "incl") {
                binding.tvCartTaxHead.visibility = View.VISIBLE
                binding.tvCartTaxAmount.visibility = View.VISIBLE
                val taxPrice = cartProducts.map { product ->
                    product.value?.ams_price_to_display?.toDouble() ?: 0.0
                }.sum()

                // Prices are parsed with the HTML-decoded currency symbol and summed as BigDecimal
                // before converting to Float for the comparison.
                val sub = cartProducts.map {
                    it.price.parsePrice(settings,
                        Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                    ).toBigDecimal() * it.quantity.toBigDecimal()
                }.fold(0.toBigDecimal()) { acc, value -> acc + value }.toFloat()

                val taxDifference = taxPrice - sub
                // The row stays visible only when the difference, the display sum and the price
                // sum are all non-zero. Otherwise it is hidden again.
                if (taxDifference != 0.0 && taxPrice != 0.0 && sub != 0f) {
                    // Formatting with %.2f and converting back to Float drops trailing zeros, so
                    // 3.00 is shown as 3.0.
                    binding.tvCartTaxAmount.text = Html.fromHtml(
                        "+${defaultData.currency_symbol}${String.format(Locale.ENGLISH, "%.2f", taxDifference).toFloat()}",
                        Html.FROM_HTML_MODE_COMPACT
                    )
                } else {
                    binding.tvCartTaxHead.visibility = View.GONE
                    binding.tvCartTaxAmount.visibility = View.GONE
                }
            } else {
                binding.tvCartTaxHead.visibility = View.GONE
                binding.tvCartTaxAmount.visibility = View.GONE
            }
        }
        // Runs after cartProducts is loaded above. It also clicks both cancel icons, clearing any
        // applied coupon or rewards.
        setupCartList()
        binding.cvApplyCoupon.setOnClickListener(ClickListener(this, 3))

        // The checkout button is hidden when there is no network at the time the view is created.
        binding.btnCheckout.visibility =
            if (Utils.isNetworkConnected(requireContext())) View.VISIBLE else View.GONE

        HtmlUtils.resolveText(
            getString(R.string.checkout)
        ) {
            binding.btnCheckout.text = it
        }

        // Checkout
        binding.btnCheckout.setOnClickListener(
            CartProceedClickListener(
                isGuestCheckoutEnabled, this, binding.btnCheckout, accountsSettingsEnabled, settings
            )
        )

        viewModel.fetchCountries(
            defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!
        )
        // On success, the full list is stored first. The billing and shipping lists are then
        // derived from the stored copy and saved separately. Failures are ignored.
        viewModel.countries.observe(viewLifecycleOwner, Observer { response ->
            if (response is Result.Success) {
                ApiData.saveAllCountries(requireContext(), response.value as List<CountryDataItem>)
                if (this.settings != null) {
                    var billingCountries = ArrayList<CountryDataItem>()
                    // The cast throws ClassCastException if ApiData.getAllCountries returns a List
                    // that is not an ArrayList.
                    var allCountries =
                        ApiData.getAllCountries(requireContext()) as ArrayList<CountryDataItem>
                    val allowedCountries = this.settings!!.filter { it.id == "woocommerce_allowed_countries" }
                    var specificShipCountry = ""
                    // billingCountries is chosen from woocommerce_allowed_countries. "specific"
                    // keeps the listed codes, "all_except" drops them, "all" or a missing entry
                    // keeps every country, and any other value leaves the list empty.
                    if (allowedCountries.isNotEmpty()) {
                        when (allowedCountries.first().value.toString()) {
                            "specific" -> {
                                val specificAllowed =
                                    this.settings!!.filter { it.id == "woocommerce_specific_allowed_countries" }
                                var specificCodes = ArrayList<String>()
                                val specificCountry: String
                                if (specificAllowed.isNotEmpty()) {
                                    val value = specificAllowed.first().value
                                    // The setting value may be a single code string or a list of
                                    // codes, depending on its JSON shape. Both shapes are handled.
                                    if (value is String) {
                                        specificCountry = value.toString()
                                    } else {
                                        if (value is ArrayList<*>) {
                                            specificCodes = value as ArrayList<String>
                                        }
                                        specificCountry = ""
                                    }
                                } else {
                                    specificCountry = ""
                                }
                                // A code list takes precedence. For example, ["US","CA"] keeps
                                // only those two countries. Otherwise only the single code is
                                // kept, and an empty code matches nothing.
                                billingCountries = if (specificCodes.isNotEmpty()) {
                                    allCountries.filterTo(ArrayList()) { specificCodes.contains(it.code) }
                                } else {
                                    allCountries.filterTo(ArrayList()) { it.code == specificCountry }
                                }
                            }

                            "all_except" -> {
                                val exceptAllowed =
                                    this.settings!!.filter { it.id == "woocommerce_all_except_countries" }
                                var exceptCountry = ""
                                var exceptCodes = ArrayList<String>()
                                // If the all_except_countries entry is missing, billingCountries
                                // stays empty.
                                if (exceptAllowed.isNotEmpty()) {
                                    val value = exceptAllowed.first().value
                                    if (value is String) {
                                        exceptCountry = value.toString()
                                    } else if (value is ArrayList<*>) {
                                        exceptCodes = value as ArrayList<String>
                                    }
                                    if (exceptCodes.isNotEmpty()) {
                                        for (code in exceptCodes) {
                                            // removeAll mutates allCountries itself. When ship-to
                                            // is "all" below, the shipping list is this reduced
                                            // list.
                                            allCountries.removeAll { it.code == code }
                                        }
                                    } else {
                                        allCountries.removeAll { it.code == exceptCountry }
                                    }
                                    billingCountries = allCountries
                                }
                            }

                            "all" -> billingCountries = allCountries
                        }
                    } else {
                        billingCountries = allCountries
                    }
                    // The billing list is saved here. Later reassignments of billingCountries in
                    // the shipping branch do not change what is stored.
                    ApiData.saveBillingCountries(requireContext(), billingCountries)

                    var shippingCountries = ArrayList<CountryDataItem>()
                    // Shipping list from woocommerce_ship_to_countries. "all" keeps allCountries,
                    // "disabled" sets shippingDisabled and saves an empty list, and "specific"
                    // filters by woocommerce_specific_ship_to_countries. An empty string, a
                    // missing entry or any other value reuses the billing list.
                    val shipTo = this.settings!!.filter { it.id == "woocommerce_ship_to_countries" }
                    if (shipTo.isNotEmpty()) {
                        val value = shipTo.first().value
                        if (value != "") {
                            if (value != "all") {
                                if (value == "disabled") {
                                    shippingDisabled = true
                                    allCountries = shippingCountries
                                } else if (value != "specific") {
                                    allCountries = billingCountries
                                } else {
                                    val specificShipTo =
                                        this.settings!!.filter { it.id == "woocommerce_specific_ship_to_countries" }
                                    var shipToCodes = ArrayList<String>()
                                    if (specificShipTo.isNotEmpty()) {
                                        val shipToValue = specificShipTo.first().value
                                        if (shipToValue is String) {
                                            specificShipCountry = shipToValue.toString()
                                        } else if (shipToValue is ArrayList<*>) {
                                            shipToCodes = specificShipTo.first().value as ArrayList<String>
                                        }
                                    }
                                    // With a single code string, only that country is kept. An
                                    // empty or missing code leaves an empty list.
                                    if (shipToCodes.isEmpty()) {
                                        billingCountries =
                                            allCountries.filterTo(ArrayList()) { it.code == specificShipCountry }
                                        allCountries = billingCountries
                                    } else {
                                        shippingCountries =
                                            allCountries.filterTo(ArrayList()) { shipToCodes.contains(it.code) }
                                        allCountries = shippingCountries
                                    }
                                }
                            }
                        } else {
                            allCountries = billingCountries
                        }
                    } else {
                        allCountries = billingCountries
                    }
                    // The flag is written to the shared ApiData instance before the shipping list
                    // is saved.
                    ApiData.getInstance().shippingDisabled = shippingDisabled
                    ApiData.saveShippingCountries(requireContext(), allCountries)
                }
            }
        })

        // Update totals on discount change
        getCartViewModel().totalAmount.observe(
            viewLifecycleOwner, Observer {
                it.let {
                    val amount = it
                    if (getCartViewModel().coupons != null && getCartViewModel().coupons?.isNotEmpty() == true) {
                        binding.cvApplyCoupon.visibility = View.GONE
                        binding.rvAppliedCoupons.visibility = View.VISIBLE
                    } else {
                        binding.cvApplyCoupon.visibility = View.VISIBLE
                        binding.rvAppliedCoupons.visibility = View.GONE
                    }
                    // A new adapter is built on every emission so it reflects the current shared
                    // coupon list. CouponRemoveCallback handles removals from the list.
                    appliedAdapter = AppliedCouponAdapter(
                        requireContext(),
                        getCartViewModel().coupons,
                        CouponRemoveCallback(this)
                    )
                    binding.rvAppliedCoupons.apply {
                        layoutManager = LinearLayoutManager(requireContext())
                        isNestedScrollingEnabled = true
                        adapter = appliedAdapter
                    }
                    if (amount > 0f) {
                        binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                        binding.tvCouponHeading.visibility = View.VISIBLE
                        val discountText = amount.toString().formatPriceWithSettings(settings,
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                        )
                        binding.tvCouponDiscountAmount.text =
                            Html.fromHtml("-$discountText", Html.FROM_HTML_MODE_COMPACT)
                        updateTotals()
                    } else {
                        binding.tvCouponDiscountAmount.visibility = View.GONE
                        binding.ivCouponDiscount.visibility = View.GONE
                        binding.tvCouponHeading.visibility = View.GONE
                    }
                }
            })

        // The value is a numeric string of the rewards deduction. toFloat throws
        // NumberFormatException for non-numeric text. Truncation to Int decides the branch: "2.5"
        // becomes 2 and is shown, while "0.5" becomes 0 and is treated as no rewards applied.
        getCartViewModel().errorMessage.observe(viewLifecycleOwner, Observer { value ->
            if (value.toFloat().toInt() > 0) {
                binding.cvRedeemRewards.visibility = View.GONE
                binding.cvRedeemRewards1.visibility = View.VISIBLE
                binding.tvRewardsAmount.visibility = View.VISIBLE
                binding.tvAppliedRewards.text =
                    "${Utils.selectedCurrency}${resources.getString(R.string.points_redeemed)}"
                binding.tvRewardsHeading.visibility = View.VISIBLE
                // The amount is shown with a leading "-". updateTotals strips that sign before
                // parsing.
                binding.tvRewardsAmount.text = Html.fromHtml(
                    "-${
                        value.formatPriceWithSettings(settings,
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                        )
                    }", Html.FROM_HTML_MODE_COMPACT
                )
                updateTotals()
            } else {
                binding.tvRewardsAmount.visibility = View.GONE
                binding.ivRewardsCancel.visibility = View.GONE
                binding.tvRewardsHeading.visibility = View.GONE
                binding.cvRedeemRewards.visibility = View.VISIBLE
                binding.cvRedeemRewards1.visibility = View.GONE
            }
        })


        binding.ivAppliedRewardsCross.setOnClickListener(AppliedRewardsClickListener(this, 4))
        binding.cvRedeemRewards1.setOnClickListener(RedeemRewardsClickListener(this, 3))

        // Observe cart updates
        getCartViewModel().cartUpdated.observe(
            viewLifecycleOwner, Observer { cartUpdated ->
                if (cartUpdated) {
                    cartProducts = ApiData.getCartProducts(requireContext())
                    setupCartList()
                }
            })

        try {
            // Any emission resets the right buttons to NONE and then adds WISH only when
            // Utils.isReady, so the profile icon is removed.
            accountViewModel.flagB.observe(viewLifecycleOwner) {
                binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                if (Utils.isReady) {
                    binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.WISH)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Rebuilds the same WISH/PROFILE_ICON list set earlier, whatever the emitted value is.
        accountViewModel.flagA.observe(viewLifecycleOwner, Observer { signedIn: Boolean? ->
            binding.amsTitleBar.setRightButton(mutableListOf<AMSTitleBar.RightButton>().apply {
                if (Utils.isReady) add(AMSTitleBar.RightButton.WISH)
                if (!isSignUpDisabledInCheckout) add(AMSTitleBar.RightButton.PROFILE_ICON)
            })
        })

        // These two icons remove the applied coupon and rewards. setupCartList, removeCartItem and
        // the observers trigger them with performClick.
        binding.ivCouponDiscount.setOnClickListener(CouponRemoveClickListener(1, this, settings))
        binding.ivRewardsCancel.setOnClickListener(RewardsRemoveClickListener(1, this, settings))

        // Computes the first total from the texts that setupCartList and the tax check have
        // written.
        updateTotals()

        if (cartProducts.isEmpty()) showEmptyState(false)

        // The redeem card is shown only when the points-and-rewards plugin file appears in
        // active_plugins.
        val activePlugins = defaultData.active_plugins
        val wcPoints =
            activePlugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }
        if (!wcPoints) {
            binding.cvRedeemRewards.visibility = View.GONE
        } else {
            binding.cvRedeemRewards.visibility = View.VISIBLE
        }
        binding.cvRedeemRewards.setOnClickListener(RedeemClickHandler(this, 4))
        // For each cart item, a base price is chosen. On sale, the order is sale_price (0.0 when
        // it is "0.0"), then regular_price, then price. Not on sale, it is price unless empty or
        // "0.0". Any parse failure counts as 0.0.
        viewModel.rewardsResult.observe(viewLifecycleOwner, Observer { response ->
            when (response) {
                is Result.Success -> {
                    // Reset so that repeated responses do not add onto an earlier total.
                    pendingRewardPoints = 0
                    for (i in cartProducts.indices) {
                        val pointsEarned = pendingRewardPoints
                        val cartItem = cartProducts[i]
                        // !! throws NullPointerException for a cart item without its original
                        // product data.
                        val apiProduct = cartItem.originalProduct!!
                        val rewardSettings = response.value as RewardsData

                        val cartProduct = apiProduct
                        val onSale = cartProduct.on_sale
                        val saleAmount = cartProduct.sale_price
                        val regularAmount = cartProduct.regular_price
                        val priceAmount = cartProduct.price
                        var productSalePrice = 0.0

                        // Case 1: Product is currently on sale
                        if (onSale) {
                            when {
                                // Sale price is available
                                saleAmount?.isNotEmpty() == true -> {
                                    productSalePrice = if (saleAmount == "0.0") {
                                        0.0
                                    } else {
                                        try {
                                            saleAmount.toDouble()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            0.0
                                        }
                                    }
                                }
                                // No sale, but regular price is present
                                regularAmount?.isNotEmpty() == true -> {
                                    productSalePrice = try {
                                        regularAmount.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0.0
                                    }
                                }
                                // Fallback: use base price field if set
                                priceAmount?.isNotEmpty() == true -> {
                                    productSalePrice = try {
                                        priceAmount.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0.0
                                    }
                                }
                                // No pricing info available
                                else -> {
                                    kotlin.io.print("Logic is wrong")
                                }
                            }
                        } else {
                            // Case 2: Not on sale, use the price if set and not "0.0"
                            if (priceAmount?.isNotEmpty() == true && priceAmount != "0.0") {
                                productSalePrice = try {
                                    priceAmount.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                            }
                        }

                        // The ratio has the form "points:amount". Both sides are converted with
                        // toDecimal using a "%.2f" pattern. A ratio without ":" makes it[1] throw
                        // IndexOutOfBoundsException.
                        val ratio = rewardSettings.wc_points_rewards_earn_points_ratio
                        val rounding = rewardSettings.wc_points_rewards_earn_points_rounding

                        val (points, currencyAmount) = ratio.split(":").let {
                            it[0].toDecimal("%.2f") to it[1].toDecimal("%.2f")
                        }

                        // With an equal ratio, the price is rounded directly. Otherwise the points
                        // are price / (amount / points). For example, ratio "2:1" on a price of 10
                        // gives 10 / (1 / 2) = 20 before rounding.
                        var pointsEarn = if (points == currencyAmount) {
                            // 1:1 ratio
                            roundPoints(rounding, productSalePrice)
                        } else {
                            roundPoints(rounding, productSalePrice / (currencyAmount / points))
                        }

                        // A _wc_points_earned meta entry overrides the computed value. It may be
                        // an Int or a String, and a non-integer String makes toInt throw.
                        cartProduct.meta_data?.let {
                            if (it.isNotEmpty()) {
                                val filteredList = it.filter { it.key == "_wc_points_earned" }
                                if (filteredList.isNotEmpty()) {
                                    val value = filteredList[0].value
                                    when (value) {
                                        is Int -> pointsEarn = value
                                        is String -> pointsEarn = value.toInt()
                                    }
                                }

                            }
                        }

                        // An empty single-product message forces this item's points to 0.
                        if (rewardSettings.wc_points_rewards_single_product_message.isEmpty()) {
                            pointsEarn = 0
                        }

                        // pointsEarned holds the total before this item, so after the loop the
                        // field holds the sum over all items.
                        pendingRewardPoints = pointsEarned + pointsEarn

                        "Complete your order and earn {$pendingRewardPoints Points} for a discount on a future purchase."
                            .apply {
                                HtmlUtils.resolveText(
                                    this, HighlightSpanSetter(this@CartFragment)
                                )
                            }
                    }
                }

                else -> {
                    // Any non-success result hides the points label and logs the failure.
                    binding.tvRewardPoints.visibility = View.GONE
                    Logger.log(CartFragment::class.java.name, "Error in rewards API")
                }
            }
        })

        // This is the other half of the ad check above: it runs only when implementation_version
        // is missing or "1". It then needs cart_page_toggle equal to 1, and it loads the first
        // cart_page_ads entry into the top or bottom container.
        var isDefault = false
        val cartMonetization = defaultData.theme?.app_monetization?.implementation_version
        if (!cartMonetization.isNullOrEmpty()) {
            isDefault = cartMonetization.toString() == "1"
        } else {
            isDefault = true
        }
        if (isDefault) {
            defaultData.theme?.app_monetization?.android?.let { android ->
                if (android.cart_page_toggle?.toInt() == 1) {
                    val ad = android.cart_page_ads?.firstOrNull()
                    ad?.let {
                        val adLoader = AdLoader(requireActivity())
                        adLoader.load(
                            requireActivity(),
                            ad.ad_unit_id,
                            ad.ad_position,
                            binding.llAdTop,
                            binding.llAdBottom,
                        ) {
                        }
                    }
                }
            }
        }
        // Scans every setting once. disableReviews ends up equal to whether
        // woocommerce_enable_reviews is "yes" and stays true when that entry is absent.
        // stockFormat keeps the last woocommerce_stock_format value.
        var disableReviews = true
        var stockFormat = ""
        if (settings != null) {
            for (i in settings.indices) {
                val state = settings[i]

                if (state.id == "woocommerce_enable_reviews") {
                    disableReviews = state.value == "yes"
                }
                if (state.id == "woocommerce_stock_format") {
                    val value = state.value
                    stockFormat = value.toString()
                }
            }
        }
        // When this flag is true and the stored cart is not empty, visible rewards and coupon
        // cancel icons are clicked, removing anything applied.
        couponViewModel.flagA.observe(viewLifecycleOwner, Observer { productChange ->
            if (productChange == true) {
                val mCartProducts = ApiData.getCartProducts(requireContext())
                if (mCartProducts.isNotEmpty()) {
                    if (binding.ivRewardsCancel.visibility == View.VISIBLE) {
                        binding.ivRewardsCancel.performClick()
                    }
                    if (binding.rvAppliedCoupons.visibility == View.VISIBLE) {
                        binding.ivCouponDiscount.performClick()
                    }
                }
            }
        })

        // Refreshes the item count in the title whenever the shared quantity changes.
        cartViewModel.updatedQuantity.observe(viewLifecycleOwner, Observer { count ->

            updateCartTitle()
        })
    }


    // switches title bar heading depend on network
    fun updateCartTitle() {
        val cartProducts = ApiData.getCartProducts(requireContext())
        val totalQuantity = cartProducts.sumOf { it.quantity.toInt() }
        if (totalQuantity == 0) {
            binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.cart))
        } else {
            if (Utils.isNetworkConnected(requireContext())) {
                binding.amsTitleBar.setTitleBarHeading(
                    resources.getString(R.string.cart) + " ($totalQuantity)"
                )
            } else {
                binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.cart))
            }
        }
    }

    /**
     * Recomputes the total from the displayed texts as subtotal − discount − rewards + tax. For
     * example, 30 − 5 − 2 + 3 = 26. A negative result shows the currency symbol and "0.0" without
     * formatting. Any parse exception is printed and leaves the previous total on screen.
     */
    fun updateTotals() {
        updateCartTitle()
        try {
            val subtotal = binding.tvSubtotalAmount.text.toString().parsePrice(settings, stripHtml(defaultData.currency_symbol)
            )
            // The "-" added when the discount and rewards rows were written is removed before
            // parsing, so these values enter the formula as positive numbers.
            val discount =
                if (binding.tvCouponDiscountAmount.text.toString().isNotEmpty()) (binding.tvCouponDiscountAmount.text.toString().replace("-", "")).parsePrice(settings,
                    stripHtml(defaultData.currency_symbol)
                ) else 0.0

            val rewards =
                if (binding.tvRewardsAmount.text.toString().isNotEmpty()) (binding.tvRewardsAmount.text.toString().replace("-", "")).parsePrice(settings,
                    stripHtml(defaultData.currency_symbol)
                ) else 0.0
            val taxes = if (binding.tvCartTaxAmount.text.toString().isNotEmpty()) binding.tvCartTaxAmount.text.toString().parsePrice(settings, stripHtml(defaultData.currency_symbol)
            ) else 0.0

            // Calculate total
            var totalPrice = subtotal - discount - rewards + taxes
            if (totalPrice < 0) {
                binding.tvTotalAmount.text =
                    Html.fromHtml(defaultData.currency_symbol + "0.0", Html.FROM_HTML_MODE_COMPACT)
            } else {
                // Passing the Double through BigDecimal and toPlainString turns exponent forms
                // into plain digits before formatting. For example, 1.0E7 becomes "10000000".
                binding.tvTotalAmount.text = BigDecimal(totalPrice.toString()).toPlainString().toString().formatPriceWithSettings(settings,
                    stripHtml(defaultData.currency_symbol)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The two performClick calls run first, so any applied rewards and coupon are cleared before
     * the list and subtotal are rebuilt.
     */
    fun setupCartList() {
        binding.ivRewardsCancel.performClick()
        binding.ivCouponDiscount.performClick()
        val activePlugins = defaultData.active_plugins
        val wcPoints =
            activePlugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }
        if (!wcPoints) {
            binding.cvRewardPoints.visibility = View.GONE
            binding.rlRedeemRewards.visibility = View.GONE
        } else {
            binding.rlRedeemRewards.visibility = View.VISIBLE
            binding.cvRewardPoints.visibility = View.VISIBLE
        }
        val currency_symbol =
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()

        // The callback gets the item, a delete flag, the position and a quantity. When the flag is
        // true, a confirmation dialog is shown. When it is false, the quantity is updated and the
        // subtotal recalculated.
        cartAdapter = CartAdapter(requireContext(),
            cartProducts,
            onItemClick = { item: CartProductItem, b: Boolean, i: Int, int: Int ->
                if (b) {
                    val productId = item.id
                    val alertDialog = AlertDialog.Builder(requireContext())
                    val inflater = layoutInflater
                    val dialogView = inflater.inflate(R.layout.dialog_custom, null)
                    val dialogTitle: TextView = dialogView.findViewById(R.id.dialog_title)
                    val dialogMessage: TextView = dialogView.findViewById(R.id.dialog_message)
                    val positiveButton: Button = dialogView.findViewById(R.id.positive_button)
                    val negativeButton: Button = dialogView.findViewById(R.id.negative_button)
                    dialogTitle.setTextColor(primaryTextColor.toArgb())
                    dialogMessage.setTextColor(primaryTextColor.toArgb())
                    dialogView.setBackgroundColor(backgroundColor.toArgb())
                    negativeButton.setTextColor(secondaryTextColor.toArgb())
                    positiveButton.setTextColor(primaryTextColor.toArgb())
                    HtmlUtils.resolveText(
                        getString(R.string.alert_text)
                    ) { dialogTitle.text = it }
                    HtmlUtils.resolveText(
                        getString(R.string.deleteProd)
                    ) { dialogMessage.text = it }
                    HtmlUtils.resolveText(
                        getString(R.string.yes_)
                    ) { positiveButton.text = it }
                    HtmlUtils.resolveText(
                        getString(R.string.no_)
                    ) { negativeButton.text = it }
                    alertDialog.setView(dialogView)
                    // The dialog cannot be cancelled by tapping outside, so it closes only through
                    // one of the two buttons.
                    alertDialog.setCancelable(false)
                    val dialog = alertDialog.create()
                    dialog.show()
                    // The Yes listener gets the position and dialog so it can remove the item and
                    // close the dialog.
                    positiveButton.setOnClickListener(RemoveCartItemClickListener(this, i, dialog, productId))
                    negativeButton.setOnClickListener { dialog.dismiss() }
                } else {
                    // The new quantity is stored and the changed product id is published before
                    // anything else. When the quantity is 0 or less, nothing further is
                    // recalculated here.
                    ApiData.setCartQuantity(requireContext(), item.id, int.toString())
                    val productId = item.id
                    getCartViewModel().changedProductId.value = productId
                    var discount = 0.0
                    var rewards = 0.0
                    // Reads the currently shown discount and rewards, without the "-", to decide
                    // below whether they must be cleared.
                    if (binding.tvCouponDiscountAmount.text.toString().isNotEmpty()) {
                        discount = (binding.tvCouponDiscountAmount.text.toString().replace("-", "")).parsePrice(settings,
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                        )
                    }
                    if (binding.tvRewardsAmount.text.toString().isNotEmpty()) {
                        rewards = (binding.tvRewardsAmount.text.toString().replace("-", "")).parsePrice(settings,
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                        )
                    }
                    if (int > 0) {
                        cartProducts[i].points
                        // Reloads from storage so the sums use the just-saved quantity.
                        cartProducts = ApiData.getCartProducts(requireContext())

                        // Two sums are built: oldPrice × quantity and price × quantity. For
                        // example, price 10 at quantity 3 adds 30. The price sum is shown when
                        // positive; otherwise the oldPrice sum is shown.
                        val totalCartSales = cartProducts.map {
                            it.oldPrice.parsePrice(settings, currency_symbol)
                                .toBigDecimal() * it.quantity.toBigDecimal()
                        }.fold(0.toBigDecimal()) { acc, value -> acc + value }

                        val totalCartPrice = cartProducts.map {
                            it.price.parsePrice(settings, currency_symbol)
                                .toBigDecimal() * it.quantity.toBigDecimal()
                        }.fold(0.toBigDecimal()) { acc, value -> acc + value }

                        val formattedSales = totalCartSales.toPlainString().toString().formatPriceWithSettings(settings, currency_symbol
                        )

                        val formattedTax = totalCartPrice.toPlainString().toString().formatPriceWithSettings(settings, currency_symbol
                        )

                        if (totalCartPrice.toDouble() > 0) {
                            binding.tvSubtotalAmount.text = formattedTax
                        } else {
                            binding.tvSubtotalAmount.text = formattedSales
                        }
                        // After a quantity change, an applied coupon or rewards is removed by
                        // clicking both cancel icons. The applied-coupon list is hidden.
                        if (discount > 0 || rewards > 0) {
                            binding.rvAppliedCoupons.visibility = View.GONE
                            binding.ivCouponDiscount.performClick()
                            binding.ivRewardsCancel.performClick()
                        }

                        // The shared quantity is updated before the total is recomputed, which
                        // also refreshes the title.
                        getCartViewModel().setCartQuantity(requireContext())
                        updateTotals()
                    }
                }
            })

        binding.rvCartProducts.apply {
            layoutManager = LinearLayoutManager(requireContext())
            isNestedScrollingEnabled = true
            visibility = View.VISIBLE
            adapter = cartAdapter
        }

        // With items present, the list is shown and the empty and no-internet views are hidden.
        // Both formatted strings below come from the price sum, so the subtotal shows price ×
        // quantity whichever branch runs. The oldPrice sum only decides the branch.
        if (cartProducts.isEmpty()) {
            showEmptyState(false)
        } else {
            binding.nestedScrollView.visibility = View.VISIBLE
            binding.rlEmptyCart.visibility = View.GONE
            binding.ivNoInternet.visibility = View.GONE
            val settings = ApiData.getInstance().getSettingsData(requireContext())
            val total = cartProducts.map {
                it.oldPrice.parsePrice(settings, currency_symbol)
                    .toBigDecimal() * it.quantity.toBigDecimal()
            }.fold(0.toBigDecimal()) { acc, value -> acc + value }

            val totalPrice = cartProducts.map {
                it.price.parsePrice(settings, currency_symbol)
                    .toBigDecimal() * it.quantity.toBigDecimal()
            }.fold(0.toBigDecimal()) { acc, value -> acc + value }

            val formattedSales =
                totalPrice.toPlainString().toString().formatPriceWithSettings(settings, currency_symbol)

            val formattedTax =
                totalPrice.toPlainString().toString().formatPriceWithSettings(settings, currency_symbol)


            if (total.toDouble() > 0) {
                binding.tvSubtotalAmount.text = formattedTax
            } else {
                binding.tvSubtotalAmount.text = formattedSales
            }
            updateTotals()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeCartItem(position: Int) {
        try {

            ApiData.removeCartProduct(position, requireContext())
            cartProducts.removeAt(position)
            getCartViewModel().setCartQuantity(requireContext())

            setupCartList()
            binding.ivCouponDiscount.performClick()
            binding.ivRewardsCancel.performClick()
            // Signals through the shared coupon model after removal, following the coupon and
            // rewards clicks above.
            couponViewModel.setSuccess()
            getCartViewModel().setCouponCode("")
            // An emptied cart also hides the product list. setupCartList has already switched to
            // the empty state.
            if (cartProducts.isEmpty()) {
                binding.rvCartProducts.visibility = View.GONE
            }

        } catch (e: Exception) {
            setupCartList()
        }
    }

    /**
     * Hides the scroll content and shows the empty container. A network error shows the
     * no-internet image. Otherwise the empty-cart drawable for the current theme is shown.
     */
    fun showEmptyState(isNetworkError: Boolean) {
        binding.nestedScrollView.visibility = View.GONE
        binding.rlEmptyCart.visibility = View.VISIBLE
        binding.ivNoInternet.visibility = View.GONE
        if (isNetworkError) {
            binding.ivEmptyCart.visibility = View.GONE
            binding.ivNoInternet.setImageResource(ThemeColors.noInternetImageRes)
            binding.ivNoInternet.visibility = View.VISIBLE
            binding.ivEmptyCart.setImageResource(ThemeColors.noInternetImageRes)

        } else {
            binding.ivNoInternet.visibility = View.GONE
            binding.ivEmptyCart.visibility = View.VISIBLE
            val drawableRes =
                if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) R.drawable.ic_cart_empty_dark else R.drawable.ic_cart_empty
            binding.ivEmptyCart.setImageResource(drawableRes)
        }
    }

    fun onToolbarReady() {}

    override fun onLeftButtonClick(lb: AMSTitleBar.LeftButton) {
        setLeftButton(lb, this)
    }

    /**
     * Sign-in and profile open the login screen. Wishlist opens the login screen when the
     * isLoggedIn preference is false, and the wishlist otherwise. clearFlagB runs before each
     * login screen.
     */
    override fun onRightButtonClick(rb: AMSTitleBar.RightButton) {
        when (rb) {
            AMSTitleBar.RightButton.SIGN_IN, AMSTitleBar.RightButton.PROFILE_ICON -> {
                accountViewModel.clearFlagB()
                showFragment(LoginFragment())
            }

            AMSTitleBar.RightButton.WISH -> {
                val isLogin = requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
                if (!isLogin) {
                    accountViewModel.clearFlagB()
                    showFragment(LoginFragment())
                } else {
                    showFragment(WishListFragment())
                }
            }

            else -> {}
        }
    }

    /**
     * On reconnect, the shared model is asked to refresh the cart. The cartUpdated observer then
     * rebuilds the list.
     */
    override fun onNetworkConnected() {
        getCartViewModel().refreshCart()
    }

    /**
     * Losing the network switches to the no-internet empty state.
     */
    override fun onNetworkDisconnected() {
        showEmptyState(true)
    }

    fun onRefresh() {}
    override fun onSearchTextChanged(textValue: String) {}

    /**
     * Returns (accountsSettingsEnabled, isGuestCheckoutEnabled, isSignUpDisabledInCheckout),
     * matching the destructuring in onViewCreated. disableLogin equal to 1, or a stored login,
     * gives (false, false, true). Otherwise the three store settings pick the result. Only
     * reminder on, guest off and checkout sign-up not "no" gives a true first flag. Only all three
     * off gives a true second flag.
     */
    fun getCheckoutFlags(): Triple<Boolean, Boolean, Boolean> {
        // Reads its own copy because it runs before onViewCreated assigns the lateinit field.
        // Reading the field here would throw UninitializedPropertyAccessException. The !! throws
        // if the disable-login setting is missing.
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val disableLogin = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module!!
        val isLoggedIn = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).getBoolean("isLoggedIn", false)

        // Each of the three settings counts as set only on an exact "yes" match, or "no" for
        // sign-up from checkout. A missing entry counts as false.
        val isCheckoutLoginReminderEnabled = defaultData.account_settings?.any {
            it.id == "woocommerce_enable_checkout_login_reminder" && it.value == "yes"
        }!!
        val isGuestCheckoutEnabled = defaultData.account_settings.any {
            it.id == "woocommerce_enable_guest_checkout" && it.value == "yes"
        }
        val isSignupFromCheckoutDisabled = defaultData.account_settings.any {
            it.id == "woocommerce_enable_signup_and_login_from_checkout" && it.value == "no"
        }
        return when {
            disableLogin == 1 || isLoggedIn -> Triple(false, false, true)
            isGuestCheckoutEnabled && isSignupFromCheckoutDisabled && isCheckoutLoginReminderEnabled -> Triple(false, false, false)
            isCheckoutLoginReminderEnabled && isGuestCheckoutEnabled && !isSignupFromCheckoutDisabled -> Triple(false, false, false)
            !isCheckoutLoginReminderEnabled && isGuestCheckoutEnabled && isSignupFromCheckoutDisabled -> Triple(false, false, true)
            !isCheckoutLoginReminderEnabled && isGuestCheckoutEnabled && !isSignupFromCheckoutDisabled -> Triple(false, false, true)
            isCheckoutLoginReminderEnabled && !isGuestCheckoutEnabled && isSignupFromCheckoutDisabled -> Triple(false, false, false)
            isCheckoutLoginReminderEnabled && !isGuestCheckoutEnabled && !isSignupFromCheckoutDisabled -> Triple(true, false, false)
            !isCheckoutLoginReminderEnabled && !isGuestCheckoutEnabled && isSignupFromCheckoutDisabled -> Triple(false, false, true)
            !isCheckoutLoginReminderEnabled && !isGuestCheckoutEnabled && !isSignupFromCheckoutDisabled -> Triple(false, true, true)
            disableLogin == 1 -> Triple(false, false, true)
            else -> Triple(false, false, false)
        }
    }

}
