package cysalix.genesismatrimony.android.ui.activities

import androidx.compose.runtime.Composer

class AnimationActivityContent(private val activity: AnimationActivity): Function2<Composer, Int, Unit> {
    override fun invoke(composerInstance: Composer, composerChangedState: Int) {
        if (((composerChangedState and 11) != 2) || !composerInstance.skipping) {
            AnimationActivity.drawAnimationScreen(activity, composerInstance, 8)
        } else {
            composerInstance.skipToGroupEnd()
        }
    }
}
