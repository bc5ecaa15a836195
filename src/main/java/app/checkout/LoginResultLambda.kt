/*
 * Handles the result of a login check: it marks the result as handled, hides the main activity's
 * progress indicator when that activity is the host, then passes the same boolean on.
 */
package app.checkout

import cysalix.genesismatrimony.android.ui.activities.MainActivity
import kotlin.jvm.internal.Ref

class LoginResultLambda(
    val handledFlag: Ref.BooleanRef,
    val fragment: SplashFragment,
    val onResult: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isLoggedIn: Boolean) {
        // This writes through a shared reference, so any code holding the same Ref can see that a
        // result arrived.
        handledFlag.element = true

        if (fragment.activity is MainActivity) {
            (fragment.activity as MainActivity).setProgressVisible(false)
        }
        if (isLoggedIn) {
            onResult(true)
        } else {
            onResult(false)
        }
    }
}
