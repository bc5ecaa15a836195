package app.checkout

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** The ARGB int of a Compose colour, in the call form the product screen uses: toArgb(color). */
internal fun toArgb(color: Color): Int = color.toArgb()

/** Wraps a wish-list result callback; true when the request succeeded. */
class WishlistCallback(val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) = callback(success)
}
