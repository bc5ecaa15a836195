/*
 * Same as the hidden overlay wrapper, except that it passes true to drawLoadingScreen.
 */
package cysalix.genesismatrimony.android.ui.activities

import androidx.compose.runtime.Composable

class AnimationOverlayShown(private val activity: AnimationActivity) {
    @Composable
    fun Content() {
        AnimationActivity.drawLoadingScreen(activity, true)
    }
}
