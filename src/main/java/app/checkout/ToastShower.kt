package app.checkout

import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Shows the received (translated) text as a short toast; needs the fragment attached to a context.
 */
class ToastShower(private val fragment: Fragment) : (String) -> Unit {
    override fun invoke(text: String) {
        Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_SHORT).show()
    }
}
