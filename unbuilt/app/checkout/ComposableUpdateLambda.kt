package app.checkout

import androidx.compose.runtime.Composer

/**
 * Re-invokes ExitContent with the captured flags; the incoming changed value is ignored.
 */
class ComposableUpdateLambda(
    private val composeOwner: SettingsBottomSheet,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Recomposes with the captured flags plus the forced-update bit
        composeOwner.ExitContent(composer, changedFlags or 1)
    }
}
