package app.checkout

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.isVisible
import app.adapters.ProductPhotoAdapter
import core.BaseFragment
import core.ItemAdapter
import com.obvomex.baselibrary.custompost.PostListCallbacks
import app.productlist.PostUpdater
import app.helpers.ToastUtils
import app.listeners.BackPressHandler
import app.listeners.ReviewListener
import app.text.HtmlUtils
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.Utils
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.variations.VariationsData
import kotlin.math.roundToInt

class ProductDetailFragment : BaseFragment(), PostListCallbacks, TitleBarListener,
    ReviewListener, PostUpdater, BackPressHandler {


    val productId: Long = 0
    var imageUrl: String? = ""
    val accentColor: Long = 0
    var hasReviews: Boolean = false
    var isWishlistVisible: Boolean = false

    lateinit var adapter: ProductPhotoAdapter
    val products     = ArrayList<Value>()
    lateinit var attributeAdapter: ItemAdapter<Attribute>
    lateinit var defaultData : DefaultData
    var settingsData : SettingsData? = null
    lateinit var variationsData : VariationsData
    var selectedSku = ""

    // Opens every link tapped in a page inside the app instead of the page itself
    inner class LinkHandlingWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Each tapped URL opens in a new WebViewFragment, passed under the "url" argument key.
            request?.url?.let { url ->
                val fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", url.toString())
                fragment.arguments = bundle
                showFragment(fragment)
            }
            // Returning true means the WebView itself never follows a tapped link, even when the
            // request or its URL is null.
            return true
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindProduct(p: Value) {

        val b = binding
        // The photo list is always refreshed, with an empty list when the product has no images,
        // so photos from an earlier product don't linger.
        adapter.onListUpdated( p.images ?: ArrayList())


        if (!p.images.isNullOrEmpty()) {
            // The medium-size image is preferred. An empty or missing medium URL falls back to the
            // first image's src, which may itself be null.
            imageUrl = p.images?.get(0)?.medium.let { it ?: "" }
            if (imageUrl.isNullOrEmpty()) {
                imageUrl = p.images?.get(0)?.src
            }
            b.ivEmptyProduct.isVisible = false
        }else{
            b.ivEmptyProduct.isVisible = true
        }


        p.name
            ?.takeIf { it.isNotEmpty() }
            ?.let { title ->
                HtmlUtils.transformText(
                    Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()
                ) { str -> b.tvProductName.text = str }
            }

        // Prices


        val (priceStr, salePriceStr) = Utils.getDisplayPrices(p, defaultData)
        val price       = Utils.formatPriceWithSettings(
            priceStr,
            settingsData,
            Html.fromHtml(defaultData.currency_symbol?:"", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        val salePrice   = Utils.formatPriceWithSettings(
            salePriceStr,
            settingsData,
            Html.fromHtml(defaultData.currency_symbol?:"", Html.FROM_HTML_MODE_COMPACT).toString()
        )

        val parsedPrice = Utils.parsePrice(priceStr,settingsData,Html.fromHtml(defaultData.currency_symbol?:"",Html.FROM_HTML_MODE_COMPACT).toString())


        // The struck-through old price shows only when the product is on sale, has a non-empty
        // price string and that price parses to something other than zero, so a zero regular price
        // never appears crossed out.
        if (priceStr.isNotEmpty() && p.on_sale && parsedPrice != 0.0) {
            b.tvOldPrice.isVisible = true
            b.tvOldPrice.paintFlags =
                Paint.STRIKE_THRU_TEXT_FLAG
            b.tvOldPrice.text = price
        } else {
            b.tvOldPrice.isVisible = false
        }
        b.tvPrice.text = salePrice

        if (p.on_sale) {
            if (ToastUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_discount_badge)) {
                b.cvDiscount.visibility = View.VISIBLE

                try {
                    val regular = ToastUtils.parseDouble(p.regular_price)
                    val sale = ToastUtils.parseDouble(p.sale_price)

                    // Discount percent is derived from the raw regular and sale prices, e.g.
                    // regular 80 and sale 60 give 100 - 75 = 25, shown as "25 %". Any exception
                    // while parsing or computing falls back to a bare "%".
                    val discount = 100 - (sale / regular) * 100
                    val perc = discount.roundToInt().toString() + " %"
                    b.tvDiscount.text = perc
                } catch (e: Exception) {
                    e.printStackTrace()
                    b.tvDiscount.text = "%"
                }
                var badgeBg: String? = null
                var badgeText: String? = null

                // Badge colours come from the first entry of the colour objects when the
                // background object has a non-empty colour list. Otherwise the plain colour fields
                // are used. A null or unparsable value falls back to the theme's fallback colours.
                if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object != null) {
                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors.isNullOrEmpty()) {
                        badgeBg = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex
                        // The text colour is taken from the text colour object even though only
                        // the background object's list was checked, so it can be null here and
                        // then uses the fallback.
                        badgeText = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex
                        } else {
                        badgeBg = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour
                        badgeText = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour
                    }
                }else {
                    badgeBg = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour
                    badgeText = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour
                }

                b.cvDiscount.setCardBackgroundColor(
                    ThemeColors.parseColor(
                        ThemeColors.fallbackBackground, ThemeColors.fallbackBackground,
                        badgeBg
                    ).toArgb()
                )
                b.tvDiscount.setTextColor(
                    ThemeColors.parseColor(
                        ThemeColors.fallbackText, ThemeColors.fallbackText,
                        badgeText
                    ).toArgb()
                )
            }else{
                b.cvDiscount.visibility = View.GONE
            }
        }else{
            b.cvDiscount.visibility = View.GONE
        }

        // Stock status
        val (stockText, inStock) = Utils.getStockStatus(requireContext(), p, selectedSku)
        // An empty or null stock text leaves the stock views untouched. An in-stock status uses
        // the sale text style, and any other status uses the regular one.
        if (!stockText.isNullOrEmpty()) {
            if (inStock) showSaleText(stockText)
            else         showRegularText(stockText)
        }

        if (hasReviews && isWishlistVisible) {
            b.llReviewsRating.visibility = View.VISIBLE
            // A null average rating becomes the literal text "null" through toString().
            b.tvRating.text = p.average_rating?.let {
                ToastUtils.formatDouble(it, "%.1f")
            }.toString()

            // A count of 0 or 1 uses the singular "review". Only counts above 1 use the plural.
            val reviews = if (p.rating_count > 1) {
                "(" + p.rating_count + " " + "reviews"+")"
            }else{
                "(" + p.rating_count + " " + "review"+")"
            }
            b.tvReviewCount.text = reviews

            // The raw review text is set first and then replaced by the transformed text once the
            // callback delivers it.
            HtmlUtils.transformText(reviews) {
                            str -> b.tvReviewCount.text = str
            }
        }else{
            b.llReviewsRating.visibility = View.GONE
        }


        if (p.short_description.isNullOrEmpty()){
            b.webShortDescription.visibility = View.GONE
            // The short description divider stays visible while a SKU exists, since the SKU row
            // shares that section.
            if (p.sku.isNullOrEmpty()){
                b.viewShortDescription.visibility = View.GONE
            }
        }else{
            p.short_description.let { b.webShortDescription.loadHtmlDescription(  it) }
        }
        if (p.description.isNullOrEmpty()){
            b.webLongDescription.visibility = View.GONE
            b.viewLongDescription.visibility = View.GONE
        }else{
            b.webLongDescription.visibility = View.VISIBLE
            b.viewLongDescription.visibility = View.VISIBLE
            b.webLongDescription.loadHtmlDescription(p.description)
        }
        val showAdditionalInfo = defaultData.theme?.app_settings?.product_settings?.show_additional_information_bool?.toInt()
        // The additional info section is hidden only when the setting is present and not 1. A null
        // setting leaves its visibility as it was.
        if (showAdditionalInfo == 1) {


            if (p.attributes.isNullOrEmpty()){
                b.viewAdditionalInfo.visibility = View.GONE
            }else {

                // The attributes are rendered through Compose only when the product has
                // attributes. An empty list hides the section instead.
                b.composeAdditionalInfo.setContent {
                    renderAttributes(p)
                }
            }

        } else if (showAdditionalInfo != null) {
            b.viewAdditionalInfo.visibility = View.GONE
        }

        if (p.sku.isNullOrEmpty()){
            b.clSku.visibility = View.GONE
        }else{
            b.clSku.visibility = View.VISIBLE
            b.tvSku.text = p.sku
        }
        // Add-to-cart binding runs last, after every other product view has been filled.
        bindAddToCart(p)
    }

}
