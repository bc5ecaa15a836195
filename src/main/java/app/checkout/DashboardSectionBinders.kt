package app.checkout

import android.view.View
import android.widget.TextView
import app.extensions.ToastUtils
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
