/*
 * Shows the given text as a short toast, but only while the login fragment is added to its
 * activity.
 */
package app.checkout

import fragments.LoginFragment
import android.widget.Toast

class FragmentToastNotifier(private val fragment: LoginFragment) : (String) -> Unit {
    override fun invoke(translation: String) {
        if(fragment.isAdded){
            Toast.makeText(fragment.requireContext(),translation,Toast.LENGTH_SHORT).show()
        }
    }
}
