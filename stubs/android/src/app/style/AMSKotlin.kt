// Stand-in for the base library's style holder, written from the app's calls.
package app.style

import androidx.compose.ui.graphics.Color
import app.theme.ThemeColors

/** The base library's shared colours, taken from the app's theme. */
object AMSKotlin {
    val disabledColor: Color
        get() = ThemeColors.disabledColor
}
