package app.ui.callbacks

import androidx.compose.runtime.Composer
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity

internal class AnimationContentComposable(
    private val activity: AnimationActivity,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is always set on the stored flags; the incoming changed argument is ignored.
        AnimationActivity.drawAnimationScreen(activity, composer, flags or 1)
    }
}
