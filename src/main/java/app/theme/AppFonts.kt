/*
 * Keeps the app's font settings in one object: a single family pairing the bundled regular and
 * bold font files, reached through several aliases, plus a default font resource and size.
 */
package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import cysalix.genesismatrimony.android.R

object AppFonts {

    val axiformaFontFamily: FontFamily = FontFamily(
        Font(R.font.axiforma_regular, FontWeight.Normal),
        Font(R.font.axiforma_bold, FontWeight.Bold)
    )

    /**
     * The primary, bold and secondary aliases all resolve to this one family.
     */
    val primaryFontFamily: FontFamily = axiformaFontFamily

    val boldFontFamily: FontFamily = primaryFontFamily

    val secondaryFontFamily: FontFamily = boldFontFamily

    /**
     * Default font resource identifier.
     */
    val defaultFontResId: Int = R.font.axiforma_regular

    /**
     * Default font size.
     */
    val defaultFontSize: Float = 12f
}
