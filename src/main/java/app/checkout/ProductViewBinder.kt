/*
 * Binds one dashboard product into a freshly supplied item view. It looks up the child views by
 * id, delegates the discount badge to the fragment, and paints the fixed theme colors. It then
 * fills the wishlist heart, first image, title, rating, old and new prices and stock text. Two
 * click listeners are attached, one to the heart and one to the whole card. Login state, the
 * wishlist and the price settings are all read on each bind.
 */
package app.checkout

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import app.adapters.SettingsClickListener
import app.productlist.ProductClickListener
import app.util.HtmlUtils
import app.theme.ThemeColors
import app.util.Utils
import app.extensions.ToastUtils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import kotlin.jvm.internal.Lambda

class ProductViewBinder(private val fragment: DashboardFragment) : Lambda<Unit>(4), Function4<Int, Value, List<*>, View, Unit> {
    override fun invoke(index: Int, product: Value, list: List<*>, newView: View) {
        val productImage = newView.findViewById<ImageView>(R.id.iv_product)
        val productTitle = newView.findViewById<TextView>(R.id.tv_product_title)
        val ratingBar = newView.findViewById<RatingBar>(R.id.rb_product)
        val reviewCount = newView.findViewById<TextView>(R.id.tv_review_count)
        val oldPrice = newView.findViewById<TextView>(R.id.tv_old_price)
        val newPrice = newView.findViewById<TextView>(R.id.tv_new_price)
        val quantity = newView.findViewById<TextView>(R.id.tv_quantity)
        val productLayout = newView.findViewById<RelativeLayout>(R.id.rl_product)
        val heart = newView.findViewById<ImageView>(R.id.iv_heart)
        val percentageLayout = newView.findViewById<RelativeLayout>(R.id.cv_product_percentage)
        val discountPercent = newView.findViewById<TextView>(R.id.tv_discount_percent)
        val discountImage = newView.findViewById<ImageView>(R.id.iv_discount_percentage)

        // The fragment decides whether and how the percentage badge appears.
        DashboardFragment.showDiscountPercentage(fragment, product, percentageLayout, discountPercent, discountImage)
        productLayout.setBackgroundColor(ThemeColors.accentColor.toArgb())
        productTitle.setTextColor(ThemeColors.secondaryBackground.toArgb())
        reviewCount.setTextColor(ThemeColors.dividerSurface.toArgb())
        oldPrice.setTextColor(ThemeColors.dividerSurface.toArgb())
        newPrice.setTextColor(ThemeColors.secondaryBackground.toArgb())

        // 0 and 8 are View.VISIBLE and View.GONE; the heart is shown only while Utils.isReady is
        // true.
        if (Utils.isReady) {
            heart.setVisibility(0)
        } else {
            heart.setVisibility(8)
        }

        val prefs = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // Logged-out users always get the empty heart; the key defaults to false when absent.
        if (!prefs.getBoolean("isLoggedIn", false)) {
            heart.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart))
        } else {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val wishlistCodes = ApiData.getWishList(fragment.requireContext())
            // The wishlist is matched against the product id as a string, so a stored "42" marks
            // product 42 with the red heart.
            if (wishlistCodes.contains(product.id.toString())) {
                heart.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart_red))
            } else {
                heart.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart))
            }
        }
        // The listener gets the heart view itself along with the fragment and product.
        heart.setOnClickListener(ProductClickListener(fragment, product, heart, 1))

        val images = product.images
        // Only the first image is loaded; with null or empty images the image view keeps whatever
        // it already showed.
        if (images != null && !images.isEmpty()) {
            ToastUtils.loadImage(productImage, images.get(0).src)
        }

        // The name is HTML-decoded first, then written to the title through the TextSetter
        // callback.
        HtmlUtils.resolveText(ToastUtils.decodeHtml(product.name), TextSetter(productTitle))
        ratingBar.setRating(ToastUtils.toRating(product.average_rating))
        // For example, a rating_count of 12 shows as "(12)".
        reviewCount.setText("(" + product.rating_count + ")")

        // The rating bar and review count are shown or hidden together, following the fragment's
        // showRating.
        ToastUtils.setVisible(ratingBar, fragment.showRating)
        ToastUtils.setVisible(reviewCount, fragment.showRating)

        val defaultData = fragment.defaultData
        val prices = Utils.getDisplayPrices(product, defaultData)
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settings = ApiData.getSettingsData(fragment.requireContext())
        // HTML entities in the currency symbol are decoded to plain text; a null symbol becomes an
        // empty string.
        val currencyText = Html.fromHtml(defaultData.currency_symbol ?: "", 63).toString()
        val oldPriceText = Utils.formatPriceWithSettings(prices.first, settings, currencyText)
        val newPriceText = Utils.formatPriceWithSettings(prices.second, settings, currencyText)
        // The struck-through old price appears only when it is non-empty, on_sale is exactly true
        // and the text is not the literal "0.0". A value such as "0" would still pass.
        if (prices.first.isNotEmpty() && product.on_sale == true && prices.first != "0.0") {
            oldPrice.setVisibility(0)
            ToastUtils.setStrikeThroughText(oldPrice, oldPriceText)
        }
        newPrice.setText(newPriceText)

        val locationData = fragment.currentFilter
        val stockStatus = Utils.getStockStatus(fragment.requireContext(), product, locationData)
        val availability = stockStatus.first
        // A null or empty availability leaves the quantity text and color unchanged. Otherwise the
        // text is set through a callback, and the second element picks the in-stock or
        // out-of-stock color.
        if (availability != null && availability.isNotEmpty()) {
            HtmlUtils.resolveText(availability, TextViewSetter6(quantity))
            if (stockStatus.second) {
                quantity.setTextColor(fragment.requireContext().getColor(R.color.in_stock))
            } else {
                quantity.setTextColor(fragment.requireContext().getColor(R.color.out_of_stock))
            }
        }

        // A tap anywhere on the card goes to a SettingsClickListener built with the fragment and
        // this product.
        productLayout.setOnClickListener(SettingsClickListener(2, fragment, product))
    }
}
