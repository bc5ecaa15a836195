/*
 * Adapts a call to AnimationActivity.proceed for the held activity into a no-argument function
 * object.
 */
package app.ui.callbacks

import cysalix.genesismatrimony.android.ui.activities.AnimationActivity

internal class AnimationActivityRefresh(
    private val activity: AnimationActivity,
) : () -> Unit {
    override fun invoke() {
        AnimationActivity.proceed(activity)
    }
}
