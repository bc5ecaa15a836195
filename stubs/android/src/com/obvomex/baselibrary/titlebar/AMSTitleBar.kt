// Stand-in for the base library's AMSTitleBar, written from the app's calls.
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.obvomex.baselibrary.model.CartDetails

/**
 * Screen header: an optional status-bar spacer, then a row with one left button, the heading (or a
 * search field), the right buttons, an optional text and a cart badge. Clicks go to the listener.
 */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class LeftButton { NONE, MENU, BACK, CLOSE }
    enum class RightButton { NONE, SEARCH, CART, WISH, PROFILE_ICON, SIGN_IN, SHARE, OTHER_TEXT }
    enum class CenterType { TITLE, SEARCH }

    @JvmField
    var titleBarListener: TitleBarListener? = null

    private val statusSpacer = View(context)
    val titleBarWrapper: LinearLayout? = LinearLayout(context)
    private val leftIcon = ImageView(context)
    private val heading = TextView(context)
    private val headingColors = heading.textColors
    private val searchField = EditText(context)
    private val searchClose = ImageView(context)
    private val rightRow = LinearLayout(context)
    private val otherText = TextView(context)
    private val cartBadge = TextView(context)
    var wishlistIcon: ImageView? = null
        private set
    private var cartIconRes = android.R.drawable.ic_menu_agenda
    private var leftButton = LeftButton.BACK
    private var rightButtons: List<RightButton> = emptyList()

    init {
        orientation = VERTICAL
        addView(statusSpacer, LayoutParams(LayoutParams.MATCH_PARENT, 0))
        val row = titleBarWrapper!!
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val pad = dp(8)
        row.setPadding(pad, pad, pad, pad)
        leftIcon.setOnClickListener { titleBarListener?.onLeftButtonClick(leftButton) }
        row.addView(leftIcon, LayoutParams(dp(40), dp(40)))
        heading.textSize = 18f
        heading.maxLines = 1
        heading.setOnClickListener { titleBarListener?.onTitleClick() }
        row.addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        searchField.maxLines = 1
        searchField.visibility = GONE
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                titleBarListener?.onSearchTextChanged(s?.toString() ?: "")
            }
        })
        row.addView(searchField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        searchClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        searchClose.contentDescription = "close search"
        searchClose.visibility = GONE
        searchClose.setOnClickListener {
            searchField.setText("")
            setCenterType(CenterType.TITLE)
            titleBarListener?.onSearchClose()
        }
        row.addView(searchClose, LayoutParams(dp(40), dp(40)))
        rightRow.orientation = HORIZONTAL
        rightRow.gravity = Gravity.CENTER_VERTICAL
        row.addView(rightRow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        cartBadge.visibility = GONE
        cartBadge.textSize = 11f
        cartBadge.setTextColor(android.graphics.Color.WHITE)
        cartBadge.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(android.graphics.Color.RED)
        }
        cartBadge.gravity = Gravity.CENTER
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Starts with the back button, as the screens expect: those opened from the bottom bar set MENU or NONE.
        setLeftButton(LeftButton.BACK)
    }

    /** Back to a bare bar: no buttons, no heading, no search. */
    fun initialize() {
        setLeftButton(LeftButton.NONE)
        setRightButton(RightButton.NONE)
        setCenterType(CenterType.TITLE)
        heading.text = ""
        setTitleVisibility(VISIBLE)
    }

    fun setTitleBarListener(listener: TitleBarListener?) {
        titleBarListener = listener
    }

    fun setTitleBarHeading(title: String?) {
        heading.text = title ?: ""
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        val icon = when (button) {
            LeftButton.NONE -> 0
            LeftButton.MENU -> android.R.drawable.ic_menu_sort_by_size
            LeftButton.BACK -> android.R.drawable.ic_media_previous
            LeftButton.CLOSE -> android.R.drawable.ic_menu_close_clear_cancel
        }
        leftIcon.visibility = if (icon == 0) GONE else VISIBLE
        if (icon != 0) leftIcon.setImageResource(icon)
        leftIcon.contentDescription = button.name
    }

    fun setRightButton(button: RightButton) = setRightButton(listOf(button))

    fun setRightButton(buttons: List<RightButton>) {
        rightButtons = buttons.filter { it != RightButton.NONE }
        rightRow.removeAllViews()
        wishlistIcon = null
        for (button in rightButtons) {
            val view: View = if (button == RightButton.OTHER_TEXT) otherText else ImageView(context).apply {
                setImageResource(iconFor(button))
                contentDescription = button.name
            }
            view.setOnClickListener { titleBarListener?.onRightButtonClick(button) }
            (view.parent as? LinearLayout)?.removeView(view)
            rightRow.addView(view, LayoutParams(if (view is ImageView) dp(40) else LayoutParams.WRAP_CONTENT, dp(40)))
            if (button == RightButton.WISH) wishlistIcon = view as ImageView
            if (button == RightButton.CART) {
                (cartBadge.parent as? LinearLayout)?.removeView(cartBadge)
                rightRow.addView(cartBadge, LayoutParams(dp(18), dp(18)))
            }
        }
    }

    private fun iconFor(button: RightButton): Int = when (button) {
        RightButton.SEARCH -> android.R.drawable.ic_menu_search
        RightButton.CART -> cartIconRes
        RightButton.WISH -> android.R.drawable.btn_star_big_off
        RightButton.PROFILE_ICON, RightButton.SIGN_IN -> android.R.drawable.ic_menu_myplaces
        RightButton.SHARE -> android.R.drawable.ic_menu_share
        else -> 0
    }

    fun setCenterType(type: CenterType) {
        heading.visibility = if (type == CenterType.TITLE) VISIBLE else GONE
        searchField.visibility = if (type == CenterType.SEARCH) VISIBLE else GONE
        searchClose.visibility = searchField.visibility
        if (type == CenterType.SEARCH) searchField.requestFocus()
    }

    fun setOtherText(text: String) {
        otherText.text = text
    }

    /** Shows the count on the cart button with the given visibility (View.VISIBLE or View.GONE). */
    fun setCartBadge(visibility: Int, count: String) {
        cartBadge.text = count
        cartBadge.visibility = visibility
    }

    fun setCartIcon(icon: Int) {
        cartIconRes = icon
        setRightButton(rightButtons)
    }

    /** Height of the spacer above the bar, in px. */
    fun setStatusHeight(height: Float) {
        statusSpacer.layoutParams = statusSpacer.layoutParams.apply { this.height = height.toInt() }
    }

    /** Shows or hides the bar row (View.VISIBLE/GONE). */
    fun setTitleVisibility(visibility: Int) {
        titleBarWrapper?.visibility = visibility
    }

    fun setTitleBackgroundColor(color: CartDetails?) {
        setBackgroundColor(color?.firstArgb() ?: android.graphics.Color.TRANSPARENT)
    }

    /** The heading and text stay readable on what is behind the bar: white on a dark background, the theme's text colour on a light one. */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        var v: View? = this
        while (v != null && (v.background as? ColorDrawable)?.alpha.let { it == null || it == 0 }) v = v.parent as? View
        val behind = (v?.background as? ColorDrawable)?.color ?: return
        val dark = ColorUtils.calculateLuminance(behind) < 0.4
        val colors = if (dark) android.content.res.ColorStateList.valueOf(android.graphics.Color.WHITE) else headingColors
        for (text in listOf(heading, otherText)) text.setTextColor(colors)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /** Shows message in the bar's text slot with the given visibility (View.VISIBLE or View.GONE). */
    fun showMessage(visibility: Int, message: String) {
        otherText.text = message
        otherText.visibility = visibility
    }
}
