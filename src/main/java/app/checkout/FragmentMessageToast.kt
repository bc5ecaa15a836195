/*
 * A callback that shows a short toast with the given message, skipped when the fragment is not
 * added.
 */
package app.checkout

import android.widget.Toast

class FragmentMessageToast(private val fragment: ChangePasswordFragment2) : (String) -> Unit {
    override fun invoke(message: String) {
        if (fragment.isAdded) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
