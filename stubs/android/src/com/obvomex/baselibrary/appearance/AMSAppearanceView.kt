// Stand-in for the base library's AMSAppearanceView, written from the app's calls.
package com.obvomex.baselibrary.appearance

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** The appearance (theme) screen's frame: a title bar over a compose host, with the colours its content uses. */
class AMSAppearanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val amsTitleBar = AMSTitleBar(context)
    val amsComposeView = AmsComposeView(context)
    var screenBackgroundColor: Color = Color.White
        set(value) {
            field = value
            setBackgroundColor(value.toArgb())
        }
    var borderColor: Color = Color.LightGray
    var primaryTextColor: Color = Color.Black
    var cardBackgroundColor: Color = Color.White

    init {
        orientation = VERTICAL
        addView(amsTitleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(amsComposeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }
}
