/*
 * A recomposition callback that calls SettingsBottomSheet.languageContent again for the same
 * screen, passing the saved changed flags with the lowest bit set and ignoring its Int argument.
 */
package app.checkout

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class CheckoutScreenUpdater(private val screen: app.checkout.SettingsBottomSheet, private val changed: Int) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, unused: Int) {
        app.checkout.SettingsBottomSheet.languageContent(this.screen, composer, this.changed or 1)
    }
}
