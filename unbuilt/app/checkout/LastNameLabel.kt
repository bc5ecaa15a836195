package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import cysalix.genesismatrimony.android.R
import kotlin.jvm.internal.Lambda

/**
 * Draws the last-name field label in the fragment's accent colour with the primary font at normal
 * weight.
 */
class LastNameLabel(private val fragment: app.checkout.BillingDetailsFragment) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val lnameName = fragment.getString(R.string.lname_name)
        Text(
            text = lnameName,
            color = fragment.accentColor,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.primaryFontFamily
        )
    }
}
