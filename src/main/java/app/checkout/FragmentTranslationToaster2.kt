/*
 * Shows the received translated text as a short toast for the login fragment. The isAdded check
 * skips the toast once the fragment is detached, where requireContext would throw.
 */
package app.checkout

import fragments.LoginFragment
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentTranslationToaster2(private val fragment: LoginFragment) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(translation: String) {
        val host: Fragment = fragment
        if (host.isAdded) {
            Toast.makeText(host.requireContext(), translation, Toast.LENGTH_SHORT).show()
        }
    }
}
