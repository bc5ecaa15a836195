/*
 * A composable label that shows the localized fname_name string in the fragment's accentColor, at
 * normal weight and in the app's primary font family, reading all three on each composition.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import cysalix.genesismatrimony.android.R
import app.theme.AppFonts

class FirstNameLabel(private val fragment: app.checkout.BillingDetailsFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val fnameName = fragment.getString(R.string.fname_name)
        Text(
            text = fnameName,
            color = fragment.accentColor,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.primaryFontFamily
        )
    }
}
