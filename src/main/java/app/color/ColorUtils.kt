package app.color

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Turns the packed Compose colour values of ThemeColors (Color.value as a Long) into the ARGB
 * ints that Android views take.
 */
object ColorUtils {

    @JvmStatic
    fun toArgb(color: Long): Int = Color(color.toULong()).toArgb()

    /** ThemeColors' values are Compose Colors; views take their ARGB int. */
    @JvmStatic
    fun toArgb(color: Color): Int = color.toArgb()
}
