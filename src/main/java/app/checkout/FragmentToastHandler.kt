/*
 * Shows each message as a short toast, but only while the login fragment is added, so
 * requireContext is not called on a detached fragment.
 */
package app.checkout

import fragments.LoginFragment
import android.widget.Toast

internal class FragmentToastHandler(
    private val fragmentHolder: LoginFragment
) : Function1<String, Unit> {

    override fun invoke(message: String) {
            if (fragmentHolder.isAdded) {
                Toast.makeText(fragmentHolder.requireContext(), message, Toast.LENGTH_SHORT).show()
            }
    }
}
