package app.ui.callbacks

import androidx.compose.runtime.Composer
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity

internal class AnimationStateComposable(
    private val activity: AnimationActivity,
    private val enabled: Boolean,
    private val flags: Int,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is always set on flags; changedFlags passes through unchanged and the incoming
        // changed is ignored.
        AnimationActivity.drawLoadingScreen(activity, enabled, composer, flags or 1, changedFlags)
    }
}
