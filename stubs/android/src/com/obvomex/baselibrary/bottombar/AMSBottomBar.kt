// Stand-in for the base library's AMSBottomBar, written from the app's calls.
package com.obvomex.baselibrary.bottombar

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

/**
 * Bottom menu: up to five items in a row (icon and label), the item view's id being its position;
 * entries past the fifth are shown in the "more" page's grid ([getMoreFragment]). A tap selects the item
 * and goes to the listener; a cart item carries a count badge whose id is its position + 600.
 */
class AMSBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: BottomBarListener? = null
    private var config: BottomBarConfig? = null
    var moreConfig: BottomBarConfig? = null
        private set
    private val moreFragment = MoreMenuFragment()
    private val itemViews = ArrayList<LinearLayout>()
    var selectedPosition = 0
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        moreFragment.bar = this
    }

    fun setBottomBarEvent(listener: BottomBarListener): AMSBottomBar {
        this.listener = listener
        return this
    }

    fun setBottomMenuConfig(config: BottomBarConfig): AMSBottomBar {
        this.config = config
        return this
    }

    fun setMoreBottomMenuConfig(config: BottomBarConfig): AMSBottomBar {
        moreConfig = config
        return this
    }

    fun setBottomBackgroundColor(color: CartDetails): AMSBottomBar {
        setBackgroundColor(color.firstArgb())
        return this
    }

    fun setBottomBarVisibility(visibility: Int) {
        this.visibility = visibility
    }

    /** The page behind the "more" item: a grid of the entries past the fifth. */
    fun getMoreFragment(): Fragment = moreFragment

    /** Entries the grid shows (those past the bar's five), with their positions in the menu. */
    fun overflowEntries(): List<Pair<Int, BottomMenuEntry>> =
        config?.menuList.orEmpty().withIndex().drop(MAX_ITEMS).map { it.index to it.value }

    /** Builds the item views from the config. */
    fun setShell() {
        val cfg = config ?: return
        removeAllViews()
        itemViews.clear()
        val entries = cfg.menuList.take(MAX_ITEMS)
        entries.forEachIndexed { position, entry ->
            val item = LinearLayout(context)
            item.id = position
            item.orientation = VERTICAL
            item.gravity = Gravity.CENTER
            val pad = dp(6)
            item.setPadding(pad, pad, pad, pad)
            val iconBox = FrameLayout(context)
            val icon = ImageView(context)
            icon.contentDescription = entry.icon
            iconBox.addView(icon, FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER))
            if (entry.cart_item) {
                val badge = TextView(context)
                badge.id = position + 600
                badge.textSize = 10f
                badge.gravity = Gravity.CENTER
                badge.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(android.graphics.Color.RED)
                }
                badge.setTextColor(android.graphics.Color.WHITE)
                badge.visibility = View.GONE
                iconBox.addView(badge, FrameLayout.LayoutParams(dp(16), dp(16), Gravity.TOP or Gravity.END))
            }
            iconBox.visibility = if (cfg.showIcon) View.VISIBLE else View.GONE
            item.addView(iconBox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            val label = TextView(context)
            label.text = entry.text
            label.textSize = 12f
            label.maxLines = 1
            label.visibility = if (cfg.showText) View.VISIBLE else View.GONE
            item.addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            item.setOnClickListener { v ->
                if (cfg.enable_haptic) v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                selectItem(position)
                listener?.onBottomBarClick(v)
            }
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            itemViews.add(item)
            listener?.onBottomBarViewAttached(item)
        }
        listener?.onBottomBarLog("bottom bar built with ${entries.size} items")
        selectItem(entries.indexOfFirst { it.default == 1 }.coerceAtLeast(0))
    }

    /** Shows [position] as the selected item (colours only; the listener is not told). */
    fun selectItem(position: Int) {
        selectedPosition = position
        val cfg = config ?: return
        itemViews.forEachIndexed { i, item ->
            val selected = i == position
            val label = item.getChildAt(1) as TextView
            label.setTextColor(argb(if (selected) cfg.selectedTextColor else cfg.textColor))
            val icon = (item.getChildAt(0) as FrameLayout).getChildAt(0) as ImageView
            icon.setColorFilter(argb(if (selected) cfg.selectedIconColor else cfg.iconColor))
            item.isSelected = selected
        }
    }

    /** An entry of the "more" grid was tapped. */
    internal fun onGridEntry(position: Int, entry: BottomMenuEntry) {
        listener?.onMenuItemSelected(entry, position)
    }

    private fun argb(entry: ColorEntry): Int =
        if (entry.hex == null) android.graphics.Color.DKGRAY else entry.toArgb()

    private fun dp(v: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt()

    companion object {
        const val MAX_ITEMS = 5
    }
}
