/*
 * A composable label that shows the localized companyOption string in the fragment's accentColor,
 * at normal weight and in the app's primary font family, reading all three on each composition.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import cysalix.genesismatrimony.android.R
import app.theme.AppFonts

class CompanyOptionLabel(private val fragment: app.checkout.BillingDetailsFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val companyOption = fragment.getString(R.string.companyOption)
        Text(
            text = companyOption,
            color = fragment.accentColor,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.primaryFontFamily
        )
    }
}
