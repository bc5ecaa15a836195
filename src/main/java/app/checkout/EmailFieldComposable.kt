/*
 * Composable that draws the email label from string resources, using the review fragment's label
 * color, normal weight and the app's primary font family.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts
import cysalix.genesismatrimony.android.R

class EmailFieldComposable(
    private val owner: ReviewFragment
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The string is resolved through the owner fragment, so that fragment must be attached
        // when this composes.
        val label = owner.getString(R.string.email)
        val primaryFontFamily = AppFonts.primaryFontFamily
        val fontWeight = FontWeight.Normal
        Text(
            text = label,
            color = owner.labelColor,
            fontWeight = fontWeight,
            fontFamily = primaryFontFamily
        )
    }
}
