/*
 * Callback that shows each received string as a short toast, skipping it once the login fragment
 * is detached, where requireContext would throw.
 */
package app.checkout

import fragments.LoginFragment
import android.widget.Toast

class ShowToastAction(private val fragment: LoginFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        val f = fragment
        if (f.isAdded) {
            Toast.makeText(f.requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }
}
