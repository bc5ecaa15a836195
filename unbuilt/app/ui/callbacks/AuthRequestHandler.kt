package app.ui.callbacks

import app.listeners.ReadinessFailureListener
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity

internal class AuthRequestHandler(
    private val activity: AnimationActivity,
    private val email: String,
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored; the request is always built from email.
     */
    override fun invoke(value: Boolean) {
        val authService = ge.d_2.b()
        val request = me.b_2(email)
        val authOptions = ge.b_2()
        // Both listeners receive the same callback, so success and failure paths report through
        // it.
        authService.a(request, authOptions)
            .addOnSuccessListener(
                ReadinessSuccessListener(activity, email, callback),
            )
            .addOnFailureListener(ReadinessFailureListener(callback))
    }
}
