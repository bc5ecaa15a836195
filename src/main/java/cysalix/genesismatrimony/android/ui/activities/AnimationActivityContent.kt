/*
 * Composable wrapper whose Content draws the animation screen for the AnimationActivity it holds.
 */
package cysalix.genesismatrimony.android.ui.activities

import androidx.compose.runtime.Composable

/** The restart screen's content, as AnimationActivity sets it. */
class AnimationActivityContent(private val activity: AnimationActivity) {
    @Composable
    fun Content() {
        AnimationActivity.drawAnimationScreen(activity)
    }
}
