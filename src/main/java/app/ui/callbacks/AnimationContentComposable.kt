/*
 * Lets composable code render AnimationActivity.drawAnimationScreen for a held activity, since
 * Content only forwards the activity to it.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composable
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity

internal class AnimationContentComposable(
    private val activity: AnimationActivity,
) {
    @Composable
    fun Content() {
        AnimationActivity.drawAnimationScreen(activity)
    }
}
