/*
 * Shows a short toast only while the login fragment is attached, since requireContext throws
 * otherwise.
 */
package app.checkout

import fragments.LoginFragment
import android.widget.Toast

class ToastShowLambda(
    private val fragment: LoginFragment
) : (String) -> Unit {
    override fun invoke(message: String) {
        if (fragment.isAdded) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
