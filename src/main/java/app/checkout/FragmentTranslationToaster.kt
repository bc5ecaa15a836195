/*
 * Briefly toasts the translated string through the edit-profile fragment's context, and skips it
 * when the fragment isn't added.
 */
package app.checkout

import android.widget.Toast

class FragmentTranslationToaster(private val fragment: EditProfileFragment) : (String) -> Unit {
    override fun invoke(translation: String) {
        if (fragment.isAdded) {
            Toast.makeText(fragment.requireContext(), translation, Toast.LENGTH_SHORT).show()
        }
    }
}
