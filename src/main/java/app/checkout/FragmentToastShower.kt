/*
 * Shows the received translated text as a short toast, but only while the forgot-password fragment
 * is added, because requireContext throws when it is not attached.
 */
package app.checkout

import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentToastShower(private val fragment: ForgotPasswordFragment) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(translation: String) {
        val host: Fragment = fragment
        if (host.isAdded) {
            Toast.makeText(host.requireContext(), translation, Toast.LENGTH_SHORT).show()
        }
    }
}
