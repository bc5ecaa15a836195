package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import cysalix.genesismatrimony.android.R
import kotlin.jvm.internal.Lambda

/**
 * Draws the company field label in the fragment's accent colour, using the primary font family at
 * normal weight.
 */
class CompanyOptionLabel(private val fragment: app.checkout.BillingDetailsFragment) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val companyOption = fragment.getString(R.string.companyOption)
        Text(
            text = companyOption,
            color = fragment.accentColor,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.primaryFontFamily
        )
    }
}
