/*
 * Holds an activity and an enabled flag, so Content can render AnimationActivity.drawLoadingScreen
 * with both from composable code.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composable
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity

internal class AnimationStateComposable(
    private val activity: AnimationActivity,
    private val enabled: Boolean,
) {
    @Composable
    fun Content() {
        AnimationActivity.drawLoadingScreen(activity, enabled)
    }
}
