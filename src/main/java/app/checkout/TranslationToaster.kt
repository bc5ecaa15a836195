/*
 * Shows each received translation as a short toast, but skips it while the fragment is not added.
 */
package app.checkout

import android.widget.Toast

class TranslationToaster(val fragment: RedeemRewardsFragment) : Function1<String,Unit>{
    override fun invoke(translation: String) {
        fragment.run {
            if(isAdded) {
                Toast.makeText(requireContext(), translation, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
