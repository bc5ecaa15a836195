package cysalix.genesismatrimony.android.ui.activities

import androidx.compose.runtime.Composer

class AnimationOverlayShown(private val activity: AnimationActivity): Function2<Composer, Int, Unit> {
    override fun invoke(composerInstance: Composer, changedState: Int) {
        if (((changedState and 11) != 2) || !composerInstance.skipping) {
            AnimationActivity.drawLoadingScreen(activity, true, composerInstance, 70, 0)
        } else {
            composerInstance.skipToGroupEnd()
        }
    }
}
