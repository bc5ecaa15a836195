/*
 * A callback that briefly toasts a translated string, doing nothing once the login fragment is no
 * longer added.
 */
package app.checkout

import fragments.LoginFragment
import android.widget.Toast

class FragmentTranslationToast(private val fragment: LoginFragment) : (String) -> Unit {
    override fun invoke(translation: String) {
        if (fragment.isAdded) {
            Toast.makeText(fragment.requireContext(), translation, Toast.LENGTH_SHORT).show()
        }
    }
}
