/*
 * Draws a single line of label text: it fetches R.string.Phone through the fragment on every
 * composition and styles it with the primary font family, normal weight and the fragment's accent
 * color.
 */
package app.checkout

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts
import cysalix.genesismatrimony.android.R

internal class PhoneTextField(
    private val billingDetailsFragment: BillingDetailsFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = billingDetailsFragment.getString(R.string.Phone),
            fontFamily = AppFonts.primaryFontFamily,
            color = billingDetailsFragment.accentColor,
            fontWeight = FontWeight.Normal,
        )
    }
}
