/*
 * Sets the activity's proceedRequested flag first, so the flag is already true when
 * AnimationActivity.proceed runs.
 */
package app.ui.callbacks

import cysalix.genesismatrimony.android.ui.activities.AnimationActivity

internal class AnimationStartAction(
    private val activity: AnimationActivity,
) : () -> Unit {
    override fun invoke() {
        activity.proceedRequested = true
        AnimationActivity.proceed(activity)
    }
}
