/*
 * Draws the same R.string.state label as StateLabelField, using the same primary font family,
 * normal weight and accent color, and resolves the string through the fragment on every
 * composition.
 */
package app.checkout

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts
import cysalix.genesismatrimony.android.R

internal class StateTextField(
    private val billingDetailsFragment: BillingDetailsFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = billingDetailsFragment.getString(R.string.state),
            fontFamily = AppFonts.primaryFontFamily,
            color = billingDetailsFragment.accentColor,
            fontWeight = FontWeight.Normal,
        )
    }
}
