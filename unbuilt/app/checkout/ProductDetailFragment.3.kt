package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import core.BaseFragment
import app.databinding.ProductDetailBinding
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.ProductImageViewModel
import app.productlist.ProductListAdapter
import app.productlist.ProductListItem
import com.obvomex.baselibrary.custompost.PostListCallbacks
import app.productlist.PostUpdater
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.listeners.ReviewListener
import app.listeners.ProductDetailListener
import app.util.Utils
import app.theme.AppTheme
import app.theme.ThemeColors
import app.colors.CartColorModel
import com.obvomex.baselibrary.model.ColorEntry
import app.adapters.ProductClickListener
import app.adapters.ActionClickListener
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

class ProductDetailFragment : BaseFragment<ProductDetailsViewModel, ProductDetailBinding>(), PostListCallbacks,
    TitleBarListener, ReviewListener, PostUpdater, ProductDetailListener {

    var cartHidden: Boolean = false
    lateinit var defaultData: DefaultData
    private val cartViewModel: ProductImageViewModel by activityViewModels()
    val products = ArrayList<Value>()

    /**
     * Every link tapped in the web view opens in an ArticleWebViewFragment; returning true keeps
     * the web view itself from navigating, even when the request has no url.
     */
    inner class WebLinkClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            val url = request?.url
            if (url != null) {
                val articleWebViewFragment = ArticleWebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", url.toString())
                articleWebViewFragment.arguments = bundle
                showFragment(articleWebViewFragment)
            }
            return true
        }
    }

    override fun reload() {
        openOrderResult(false)
    }

    fun loadRelatedProducts(isFeatured: Boolean) {
        binding.productsView.visibility = View.GONE
        binding.rvRelatedProducts.visibility = View.VISIBLE
        val apiData = if (ApiData.instance != null) ApiData.instance else {
            ApiData.instance = ApiData()
            ApiData.instance
        }
        val privacyPolicies = apiData!!.getSettingsData(requireContext())
        // formatPrice here yields a pair: first is the orderby value and second is the order
        // value, both placed into the query below.
        val sortInfo = Utils.formatPrice(privacyPolicies)
        val sortOrderBy = sortInfo.first
        val sortOrder = sortInfo.second
        val product = getViewModel().product
        val categoryIds = product.categories
        // With no categories the category parameter is empty, so the related-product search is not
        // narrowed to a category.
        val parentCategoryId = if (categoryIds != null) categoryIds.joinToString(", ") {
            it.id.toString()
        } else ""
        // Titles are joined in the same order as the ids, so for categories with ids 3 and 7 the
        // query carries "3, 7" and the two names in matching positions.
        val parentCategoryTitle = if (categoryIds != null) categoryIds.joinToString(", ") {
            it.name.toString()
        } else ""
        val apiUrl = StringBuilder()
        apiUrl.append(
            defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl
        ).append("?category=").append(parentCategoryId)
            .append("&category_title=").append(parentCategoryTitle)
            .append("&order=").append(sortOrder)
            .append("&orderby=").append(sortOrderBy)
        // The featured flag is appended after the base query, giving
        // "...&orderby=<x>&featured=true".
        val fetchUrl = if (isFeatured) {
            "$apiUrl&featured=true"
        } else {
            apiUrl.toString()
        }
        val adapter = ProductListAdapter(requireContext(), this) { _, _, _ -> }
        try {
            binding.rvRelatedProducts.layoutManager = GridLayoutManager(requireContext(), 1)
            binding.rvRelatedProducts.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val queryParams = HashMap<String, Any>()
        // The related-product page size is fixed at 20.
        queryParams["limit"] = 20

        // The view model is configured before the flow is collected, so the paging source reads
        // this url, query and listener.
        val productDetailsViewModel: ProductDetailsViewModel = getViewModel()
        productDetailsViewModel.queryParams = queryParams
        productDetailsViewModel.defaultData = defaultData
        productDetailsViewModel.url = fetchUrl
        productDetailsViewModel.listener = this

        // Without a network connection the adapter stays empty and nothing is collected.
        if (Utils.isNetworkConnected(requireContext())) {
            lifecycleScope.launch {
                requireViewModel(this@ProductDetailFragment).productsFlow.collect { adapter.submitData(it) }
            }
        }
    }

    /**
     * Returns the value of the "woocommerce_stock_format" setting, or an empty string when
     * settings are missing or lack that id; the last matching entry wins.
     */
    override fun getStockFormat(): Pair<String, Context> {
        val apiData = if (ApiData.instance != null) ApiData.instance else {
            ApiData.instance = ApiData()
            ApiData.instance
        }
        var stockFormat = ""
        val privacyPolicies = apiData!!.getSettingsData(requireContext())
        if (privacyPolicies != null) {
            for (i in privacyPolicies.indices) {
                if (privacyPolicies[i].id.equals("woocommerce_stock_format")) {
                    stockFormat = privacyPolicies[i].value.toString()
                }
            }
        }
        return Pair(stockFormat, requireContext())
    }

    fun getCartViewModel(): ProductImageViewModel {
        return cartViewModel
    }

    override fun updateCartItem(item: ProductListItem, quantity: Int) {
        val productId = item.productId
        // Throws when the product is not in products, since the filtered list is indexed at 0 with
        // no check; the item's productId must match a Value loaded into this list.
        val value: Value = products.filter { it.id.toString() == productId }[0]
        val removeValueFromCart: Int
        run {
            val apiData = if (ApiData.instance != null) ApiData.instance else {
                ApiData.instance = ApiData()
                ApiData.instance
            }
            val cartItems = apiData!!.getCartItems(requireContext())
            // Index of this product in the cart, or -1 when it is not there yet
            removeValueFromCart = cartItems.indexOfFirst { it.value?.id == value.id }
        }

        // A quantity of 0 removes the cart row; this branch does not check for -1, so
        // removeCartItem receives -1 whenever the product was never in the cart.
        if (quantity == 0) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val apiData = ApiData.instance
            apiData!!.removeCartItem(removeValueFromCart, requireContext())
        } else {
            // A product already in the cart only gets its quantity replaced; a new CartProductItem
            // is built only when the index lookup found nothing.
            if (removeValueFromCart >= 0) {
                val apiData = if (ApiData.instance != null) ApiData.instance else {
                    ApiData.instance = ApiData()
                    ApiData.instance
                }
                apiData!!.updateCartQuantity(requireContext(), value.id, quantity.toString())
            } else {
                val cartProductItem = CartProductItem()
                val defaultOptions: DefaultData
                run {
                    val apiData = if (ApiData.instance != null) ApiData.instance else {
                        ApiData.instance = ApiData()
                        ApiData.instance
                    }
                    defaultOptions = apiData!!.getDefaultData(requireContext())
                }
                val privacyPolicies: SettingsData? = run {
                    val apiData = if (ApiData.instance != null) ApiData.instance else {
                        ApiData.instance = ApiData()
                        ApiData.instance
                    }
                    apiData!!.getSettingsData(requireContext())
                }
                // first is the price shown as the old price and second is the current price; both
                // are formatted with the decoded currency symbol.
                val price = Utils.getDisplayPrices(value, defaultOptions)
                cartProductItem.name = value.name.toString()
                cartProductItem.oldPrice =
                    Utils.formatPriceWithSettings(
                        price.first,
                        privacyPolicies,
                        Html.fromHtml(defaultOptions.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                            .toString()
                    )
                cartProductItem.price =
                    Utils.formatPriceWithSettings(
                        price.second,
                        privacyPolicies,
                        Html.fromHtml(defaultOptions.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                            .toString()
                    )
                cartProductItem.quantity = quantity.toString()
                // Uses the first image's medium size, or an empty string when there are no images.
                cartProductItem.imageUrl = if(!value.images.isNullOrEmpty()){value.images?.get(0)?.medium ?: ""} else ""
                cartProductItem.id = value.id
                cartProductItem.points = 0
                cartProductItem.stockStatus = value.stock_status
                cartProductItem.value = value
                cartProductItem.onSale = value.on_sale
                cartProductItem.originalProduct = value
                val apiData = if (ApiData.instance != null) ApiData.instance else {
                    ApiData.instance = ApiData()
                    ApiData.instance
                }
                apiData!!.addToCart(requireContext(), cartProductItem)
            }
        }
        // A new observer is attached on each cart update, all tied to the view lifecycle.
        getCartViewModel().success.observe(
            viewLifecycleOwner, CartCountObserver(this)
        )
        getViewModel2().setCartQuantity(requireContext())
        getViewModel2().showCouponApplied()
    }

    @SuppressLint("SetTextI18n")
    fun bindAddToCart(product: Value) {
        val isPurchasable: Boolean
        // The product counts as having no price only when price, regular_price and sale_price are
        // all null or empty.
        val isPriceNull =
            (product.price == null || product.price?.length == 0) && (product.regular_price == null || product.regular_price?.length == 0)
        val isPriceSalesNull = (product.sale_price == null || product.sale_price?.length == 0)
        if (isPriceNull && isPriceSalesNull) {
            binding.rlCartCount.visibility = View.GONE
            // An external product with a url stays purchasable even without a price; the button
            // then opens its link with its own text or the default buy label.
            isPurchasable = if (getViewModel().product.type.toString() == "external" && getViewModel().product.external_url.length > 0) {
                if (product.button_text.isNullOrEmpty()) {
                    binding.btnAddCart.text = getString(R.string.buy_product)
                } else {
                    binding.btnAddCart.text = product.button_text
                }
                true
            } else {
                if (product.type == "external") {
                    binding.btnAddCart.visibility = View.GONE
                } else if (!cartHidden) binding.btnAddCart.visibility = View.VISIBLE
                binding.btnAddCart.text = getString(R.string.product_not_unavailable)
                false
            }
        } else {
            if (!cartHidden) binding.btnAddCart.visibility = View.VISIBLE
            val p = product.purchasable
            // purchasable may arrive as a string, an int or a boolean; only "1", 1 or true count
            // as purchasable, and any other type counts as not purchasable.
            val purchasable = when (p) {
                is String -> p == "1"
                is Int -> p == 1
                is Boolean -> p
                else -> false
            }
            // Checks run in order: external link, external without a url, missing status, status
            // other than publish, not purchasable, then stock status. Only the first match
            // applies.
            isPurchasable =
                if (product.type.toString() == "external" &&
                    product.external_url.length > 0
                ) {
                    if (product.button_text.isNullOrEmpty()) {
                        binding.btnAddCart.text = getString(R.string.buy_product)
                    } else {
                        binding.btnAddCart.text = product.button_text
                    }
                    true
                } else if (product.type == "external") {
                    binding.btnAddCart.visibility = View.GONE
                    binding.rlCartCount.visibility = View.GONE
                    false
                } else if (product.status == null) {
                    binding.rlCartCount.visibility = View.GONE
                    binding.btnAddCart.text = getString(R.string.product_not_unavailable)
                    false
                } else if (product.status != "publish") {
                    binding.rlCartCount.visibility = View.GONE
                    binding.btnAddCart.text = getString(R.string.product_not_unavailable)
                    false
                } else if (!purchasable) {
                    binding.rlCartCount.visibility = View.GONE
                    binding.btnAddCart.text = getString(R.string.product_not_unavailable)
                    false
                } else if (product.stock_status != "outofstock") {
                    if (getViewModel().product.sold_individually) {
                        binding.rlCartCount.visibility = View.GONE
                        binding.btnAddCart.text = getString(R.string.add_to_cart)
                    } else {
                        binding.rlCartCount.visibility = View.GONE
                        binding.btnAddCart.text = getString(R.string.add_to_cart)
                    }
                    true
                } else {
                    binding.rlCartCount.visibility = View.GONE
                    binding.btnAddCart.text = getString(R.string.out_of_stock)
                    false
                }
        }

        if (!cartHidden) binding.acvAddCartBackground.visibility = View.VISIBLE
        // Null when any part of the theme settings path is missing, and the !! below then throws;
        // login counts as disabled only when the value is exactly 1.
        val isLoginDisabled: Boolean? =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }
        // Disabled login hides all cart buttons, whatever the purchasable state.
        if (isLoginDisabled!!) {
            binding.rlCartButtons.visibility = View.GONE
        } else if (isPurchasable) {
            val brush = ThemeColors.getButtonColor(AppTheme.getThemeMode())
            binding.acvAddCartBackground.updateBackground(brush)
        } else {
            // Grey background for a product that cannot be added to the cart
            val colors = ArrayList<ColorEntry>()
            val colorEntry = ColorEntry()
            colorEntry.color = "#bdc3c7"
            colorEntry.position = 1.0F
            colors.add(colorEntry)
            // The builder settings are shared state, so all three are set right before build to
            // avoid carrying over values from earlier builds.
            CartColorModel.Builder.angle = 0.0F
            CartColorModel.Builder.type = 1
            CartColorModel.Builder.colors = colors
            val brush = CartColorModel.Builder.build()
            binding.acvAddCartBackground.updateBackground(brush)
        }
        binding.btnAddCart.setOnClickListener(
            AddToCartClickListener3(
                isPurchasable,
                this,
                product
            )
        )
        // Code 2 is passed to both the increase and decrease listeners for this screen.
        binding.ivIncrease.setOnClickListener(ProductClickListener(2, this, product))
        binding.ivDecrease.setOnClickListener(
            ActionClickListener(
                2,
                this,
                product
            )
        )
        binding.etQuantity.setOnEditorActionListener(QuantityEditorListener(this))
    }
}
