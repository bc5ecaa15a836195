/*
 * Shows the localized Name label in the review fragment's label colour, using normal weight and
 * the primary font.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts
import cysalix.genesismatrimony.android.R

class NameLabel(private val owner: ReviewFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = owner.getString(R.string.Name),
            color = owner.labelColor,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.primaryFontFamily
        )
    }
}
