package app.checkout

import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import app.util.Utils
import cysalix.genesismatrimony.android.network.ApiData
import android.widget.ImageView
import android.widget.TextView
import app.extensions.ToastUtils
import app.util.HtmlUtils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.Colors

/** Button colours of a dashboard section (its colour object's list), or null when it has none. */
object DashboardColors {
    fun getButtonColors(item: DashboardDataItem): ArrayList<Colors>? =
        item.style.section_button_color_object?.app_data?.colors
}

/** Same lookup as [DashboardColors], under the name the sale/featured/blog sections use. */
object SectionColors {
    fun getColors(item: DashboardDataItem): ArrayList<Colors>? = DashboardColors.getButtonColors(item)
}

/** Puts resolved (translated) text into a section's text view. */
open class TextBinder(private val textView: TextView) : (String) -> Unit {
    override fun invoke(text: String) {
        textView.text = text
    }
}

class BannerTextBinder(textView: TextView) : TextBinder(textView)
class SaleTitleBinder(textView: TextView) : TextBinder(textView)
class FeaturedTitleBinder(textView: TextView) : TextBinder(textView)
class BlogTitleBinder(textView: TextView) : TextBinder(textView)

/**
 * Binds one product tile of the sale or featured section: first image, name, display price (the
 * regular price struck through when the product is on sale, as in the recent-products row) and the
 * discount badge; a tap opens the product.
 */
open class DashboardProductBinder(private val fragment: DashboardFragment) :
    (Int, Value, List<Value>, View) -> Unit {
    override fun invoke(position: Int, product: Value, all: List<Value>, view: View) {
        val context = view.context
        view.findViewById<ImageView>(R.id.iv_product)?.let { image ->
            product.images?.firstOrNull()?.let { ToastUtils.loadImage(image, it.src) }
        }
        view.findViewById<TextView>(R.id.tv_product_title)?.let { title ->
            HtmlUtils.resolveText(ToastUtils.decodeHtml(product.name)) { title.text = it }
        }
        val defaultData = fragment.defaultData
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settings = ApiData.getSettingsData(context)
        val currency = Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        val (regularPrice, salePrice) = Utils.getDisplayPrices(product, defaultData)
        val oldPrice = view.findViewById<TextView>(R.id.tv_old_price)
        val newPrice = view.findViewById<TextView>(R.id.tv_new_price)
        if (regularPrice.isNotEmpty() && product.on_sale &&
            Utils.parsePrice(regularPrice, settings, currency) != 0.0
        ) {
            oldPrice?.visibility = View.VISIBLE
            oldPrice?.let { ToastUtils.setStrikeThroughText(it, Utils.formatPriceWithSettings(regularPrice, settings, currency)) }
        } else {
            oldPrice?.visibility = View.GONE
        }
        newPrice?.text = Utils.formatPriceWithSettings(salePrice, settings, currency)
        val badge = view.findViewById<RelativeLayout>(R.id.cv_product_percentage)
        val badgeText = view.findViewById<TextView>(R.id.tv_discount_percent)
        val badgeIcon = view.findViewById<ImageView>(R.id.iv_discount_percentage)
        if (badge != null && badgeText != null && badgeIcon != null) {
            fragment.bindDiscountBadge(product, badge, badgeText, badgeIcon)
        }
        view.setOnClickListener { fragment.openProductDetail(product) }
    }
}

class FeaturedProductBinder(fragment: DashboardFragment) : DashboardProductBinder(fragment)

/** A tap on a post of the dashboard's recent-blogs row: opens the post. */
class BlogBinder(private val fragment: DashboardFragment) : (Value) -> Unit {
    override fun invoke(post: Value) {
        fragment.openPost(post)
    }
}

/** Shows the translated "network offline" text as a toast (dashboard cart/wishlist actions while offline). */
class NetworkOfflineNotice(private val fragment: DashboardFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        if (fragment.isAdded) ToastUtils.showToast(fragment, text)
    }
}

/** Same toast for the wishlist-add path. */
class WishlistOfflineNotice(private val fragment: DashboardFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        if (fragment.isAdded) ToastUtils.showToast(fragment, text)
    }
}

/** Wishlist-add result: hides the progress bar and hands the result to the caller's callback. */
class WishlistAddCallback(
    private val callback: (Boolean) -> Unit,
    private val fragment: DashboardFragment
) : (Boolean) -> Unit {
    override fun invoke(added: Boolean) {
        if (fragment.isAdded) fragment.binding.progressBar.visibility = View.GONE
        callback(added)
    }
}
