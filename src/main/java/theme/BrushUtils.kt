package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import app.theme.ThemeUi
import com.obvomex.baselibrary.model.CartDetails

/** Turns a theme colour model into a Compose brush; no palette (or a failed one) draws nothing. */
object BrushUtils {
    fun toBrush(palette: CartDetails?): Brush =
        palette?.let { ThemeUi.setGradientBrush(it) } ?: SolidColor(Color.Transparent)
}
