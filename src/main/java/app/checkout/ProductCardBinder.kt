/*
 * Fills one dashboard product card and wires its controls back to the fragment. It finds each
 * child view by id and applies theme colours. It then sets the wishlist heart, discount badge,
 * image, rating, title, prices, stock label and cart controls from the product, the fragment's
 * settings and data read through ApiData. Cart contents from ApiData.getCartProducts decide
 * whether the card starts with the plain add icon or the quantity stepper. Clicks are delegated to
 * listener objects that receive the fragment, the product and the views they affect.
 */
package app.checkout

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.extensions.ToastUtils
import app.util.HtmlUtils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import kotlin.jvm.internal.Lambda
import app.adapters.OrderClickListener
import app.theme.AppTheme
import app.theme.ThemeColors
import app.util.Utils
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat

class ProductCardBinder(private val fragment: DashboardFragment) :
    Lambda<Unit>(4),
    (Int, Value, List<Any>, View) -> Unit {

    /**
     * Runs once per card with that card's root view. Every lookup below is scoped to newView, so
     * the card layout must contain all these ids; a missing one yields null and fails on first
     * use.
     */
    override fun invoke(position: Int, product: Value, list: List<Any>, newView: View) {
        var ivHeart: ImageView
        val ivProduct = newView.findViewById<ImageView>(R.id.iv_product)

        val rb_product = newView.findViewById<RatingBar>(R.id.rb_product)
        val tv_product_title = newView.findViewById<TextView>(R.id.tv_product_title)
        val tv_review_count = newView.findViewById<TextView>(R.id.tv_review_count)
        val tv_old_price = newView.findViewById<TextView>(R.id.tv_old_price)
        val tv_new_price = newView.findViewById<TextView>(R.id.tv_new_price)
        val tv_quantity = newView.findViewById<TextView>(R.id.tv_quantity)
        val cvProductPercentage =
            newView.findViewById<RelativeLayout>(R.id.cv_product_percentage)
        val tvDiscountPercent = newView.findViewById<TextView>(R.id.tv_discount_percent)
        val rl_sale_product_parent =
            newView.findViewById<RelativeLayout>(R.id.rl_sale_product_parent)

        ivHeart = newView.findViewById(R.id.iv_heart)
        val rl_cart = newView.findViewById<RelativeLayout>(R.id.rl_cart)
        val iv_add_to_cart = newView.findViewById<ImageView>(R.id.iv_add_to_cart)


        val iv_minus = newView.findViewById<ImageView>(R.id.iv_minus)
        val iv_plus = newView.findViewById<ImageView>(R.id.iv_plus)
        val tv_cart = newView.findViewById<TextView>(R.id.tv_cart)
        val ivImageDiscount = newView.findViewById<ImageView>(R.id.iv_discount_percentage)

        rl_sale_product_parent.setBackgroundColor((ThemeColors.accentColor).toArgb())
        tv_product_title.setTextColor((ThemeColors.secondaryBackground).toArgb())
        tv_review_count.setTextColor((ThemeColors.dividerSurface).toArgb())
        tv_old_price.setTextColor((ThemeColors.dividerSurface).toArgb())
        tv_new_price.setTextColor((ThemeColors.secondaryBackground).toArgb())
        // The minus, plus and add icons share one tint: gray 128 in dark mode and gray 26
        // otherwise. The cart count text uses white or gray 31.
        iv_minus.setColorFilter((if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray26).toArgb())
        iv_plus.setColorFilter((if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray26).toArgb())
        iv_add_to_cart.setColorFilter((if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray26).toArgb())
        tv_cart.setTextColor((if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray31).toArgb())
        // The heart is visible only when Utils.isReady is true; otherwise GONE removes it from the
        // layout.
        val isReadyForResponse = Utils.isReady
        if (isReadyForResponse) {
            ivHeart.visibility = View.VISIBLE
        } else {
            ivHeart.visibility = View.GONE
        }

        // Login state is read from CMS_SHARED_PREFERENCES in private mode (0); a missing key
        // counts as logged out, which always shows the outline heart.
        val isLoggedIn = fragment.requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
            .getBoolean("isLoggedIn", false)
        if (!isLoggedIn) {
            ivHeart.setImageDrawable(
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.ic_heart
                )
            )
        } else {
            // ApiData.instance is created lazily before an ApiData call; the same guard is
            // repeated before each later ApiData use in this method.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // The wishlist is matched on the string form of the id; for example, id 42 matches
            // only the entry "42".
            val isListContainsItem =
                ApiData.getWishList(fragment.requireContext()).contains(product.id.toString())
            if (isListContainsItem) {
                ivHeart.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_heart_red
                    )
                )
            } else {
                ivHeart.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_heart
                    )
                )
            }
        }

        // The listener gets the same heart view whose drawable was just chosen, along with the
        // product.
        ivHeart.setOnClickListener(
            ProductFavoriteClickListener(
                this.fragment,
                product,
                ivHeart
            )
        )

        // The badge views are handed to the fragment's static helper, which decides the badge
        // content from the product.
        DashboardFragment.showDiscountPercentage(
            this.fragment,
            product,
            cvProductPercentage,
            tvDiscountPercent,
            ivImageDiscount
        )
        // Only the first image is loaded; a card with no images has its drawable cleared.
        if (!product.images.isNullOrEmpty()) {
            ToastUtils.loadImage(
                ivProduct,
                product.images!![0]!!.src
            )
        } else {
            ivProduct.setImageDrawable(null)
        }

        // The rating bar and the review count are shown or hidden together by the single
        // fragment.showRating flag.
        rb_product.rating = ToastUtils.toRating(product.average_rating)
        HtmlUtils.resolveText(
            ToastUtils.decodeHtml(product.name),
            TextSetter(tv_product_title)
        )
        // The count is wrapped in parentheses; for example, rating_count 12 shows as "(12)".
        tv_review_count.setText("(" + product.rating_count + ")")
        ToastUtils.setVisible(
            rb_product,
            this.fragment.showRating
        )
        ToastUtils.setVisible(
            tv_review_count,
            this.fragment.showRating
        )

        // prices.first is used as the regular price and prices.second as the current price; both
        // are formatted with the stored settings and the currency symbol.
        val prices = Utils.getDisplayPrices(product, this.fragment.defaultData)
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settingsData = ApiData.getSettingsData(
            fragment.requireContext()
        )

        // The symbol may contain HTML entities, so it is decoded to plain text; a null symbol
        // becomes an empty string.
        val currencySymbol =
            Html.fromHtml(this.fragment.defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        val cleanRegularPrice = prices.first
        val cleanSalePrice = prices.second

        val formattedRegularPrice =
            Utils.formatPriceWithSettings(cleanRegularPrice, settingsData, currencySymbol)
        val formattedSalePrice =
            Utils.formatPriceWithSettings(cleanSalePrice, settingsData, currencySymbol)


        // The struck-through old price appears only for a sale item with a non-empty regular price
        // other than "0.0". Otherwise the view is hidden.
        if (cleanRegularPrice.isNotEmpty() && product.on_sale && cleanRegularPrice != "0.0") {
            tv_old_price.visibility = View.VISIBLE
            ToastUtils.setStrikeThroughText(tv_old_price, formattedRegularPrice)
        } else {
            tv_old_price.visibility = View.GONE
        }

        // The current price is always written, whether or not the product is on sale.
        tv_new_price.text = formattedSalePrice


        // getStockStatus returns a label and an in-stock flag, computed with the fragment's
        // current filter.
        val stockStatus = Utils.getStockStatus(
            fragment.requireContext(),
            product,
            fragment.currentFilter
        )
        val stockText = stockStatus.first
        // With a null or empty label, tv_quantity keeps whatever text and colour it already had.
        if (stockText != null && stockText.isNotEmpty()) {
            HtmlUtils.resolveText(stockText, TextViewSetter6(tv_quantity))
            val isInStock = stockStatus.second
            if (isInStock) {
                tv_quantity.setTextColor(fragment.requireContext().getColor(R.color.in_stock))
            } else {
                tv_quantity.setTextColor(fragment.requireContext().getColor(R.color.out_of_stock))
            }
        }
        // Each theme flag counts as set only when its value is exactly 1; a null anywhere along
        // the theme path counts as off.
        val enableWebViewInterfaceBool =
            this.fragment.defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
        val showAddToCartOnListingPage =
            this.fragment.defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1
        // The cart area is INVISIBLE, so it keeps its space, when stock is null or 0. It is also
        // INVISIBLE unless the type is "simple", the listing-page add-to-cart flag is on and the
        // web-view flag is off.
        if (product.stock_quantity == null || product.stock_quantity == 0) {
            rl_cart.visibility = View.INVISIBLE
        } else if (product.type == null || product.type!!.isEmpty() || product.type != "simple" || !showAddToCartOnListingPage || enableWebViewInterfaceBool) {
            rl_cart.visibility = View.INVISIBLE
        } else {
            rl_cart.visibility = View.VISIBLE
        }

        rl_cart.setOnClickListener(DashboardClickListener(1, iv_add_to_cart, rl_cart))

        // A view keeps only its latest click listener, so this listener is the one that handles
        // taps on the cart area.
        rl_cart.setOnClickListener(
            AddToCartClickListener(
                this.fragment,
                product,
                iv_add_to_cart,
                rl_cart
            )
        )

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val cartProductList =
            ApiData.getCartProducts(fragment.requireContext())
        // This is a linear scan for the first cart entry with the same id; productIndex stays -1
        // when nothing matches.
        var isItemInCart = false
        var productIndex = -1
        for (i in cartProductList.indices) {
            if (cartProductList[i].id == product.id) {
                isItemInCart = true
                productIndex = i
                break
            }
        }

        // A matching entry whose quantity converts to 0 still gets the add icon rather than the
        // stepper, because of the quantity > 0 test below.
        val quantity =
            if (isItemInCart && productIndex >= 0) cartProductList[productIndex].quantity.toInt() else 0
        // For example, a cart quantity of 3 hides the add icon and shows plus, minus and the text
        // "3".
        if (isItemInCart && quantity > 0) {
            iv_add_to_cart.visibility = View.GONE
            tv_cart.visibility = View.VISIBLE
            tv_cart.text = Integer.toString(quantity)
            iv_plus.visibility = View.VISIBLE
            iv_minus.visibility = View.VISIBLE
        } else {
            iv_add_to_cart.visibility = View.VISIBLE
            tv_cart.visibility = View.GONE
            iv_plus.visibility = View.GONE
            iv_minus.visibility = View.GONE
        }

        // The add and minus listeners receive the same add, plus, minus and count views that are
        // toggled above.
        iv_add_to_cart.setOnClickListener(
            AddToCartClickListener2(
                iv_add_to_cart,
                iv_plus,
                iv_minus,
                tv_cart,
                product,
                fragment
            )
        )

        // The plus listener gets the count text and the cart area, not the add icon.
        iv_plus.setOnClickListener(
            IncrementQuantityClickListener(
                fragment,
                tv_cart,
                product,
                rl_cart
            )
        )

        iv_minus.setOnClickListener(
            DecrementQuantityClickListener(
                iv_add_to_cart,
                iv_plus,
                iv_minus,
                tv_cart,
                product,
                fragment
            )
        )

        // Taps on the card's parent layout go to OrderClickListener with code 1, the fragment and
        // the product.
        rl_sale_product_parent.setOnClickListener(
            OrderClickListener(1, this.fragment, product)
        )
    }
}
