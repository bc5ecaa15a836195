// Stand-in for the base library's AmsComposeView, written from the app's calls.
package com.obvomex.baselibrary.composeview

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.AbstractComposeView
import com.obvomex.baselibrary.model.CartDetails

/** Compose host that paints a colour model (solid or gradient) behind the content it is given. */
class AmsComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    private val brush = mutableStateOf<Brush>(SolidColor(Color.Transparent))
    private val content = mutableStateOf<(@Composable () -> Unit)?>(null)

    fun setContent(content: @Composable () -> Unit) {
        this.content.value = content
    }

    /** Paints [colorModel] behind the content; null clears it. */
    fun setBrush(colorModel: CartDetails?) {
        brush.value = colorModel?.toBrush() ?: SolidColor(Color.Transparent)
    }

    @Composable
    override fun Content() {
        Box(Modifier.fillMaxSize().background(brush.value)) {
            content.value?.invoke()
        }
    }

    /** Cart badge use: shows [count] over the painted background and sets the view's visibility. */
    fun updateBadge(visibility: Int, count: String) {
        this.visibility = visibility
        setContent { androidx.compose.material3.Text(count, color = Color.White) }
    }
}
