/*
 * Shows translated text as a short toast, but only while the fragment is added, because
 * requireContext throws once it is detached.
 */
package app.checkout

import android.widget.Toast

class TranslationToastLambda(private val fragment: RedeemRewardsFragment) :
    kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(translatedText: String) {
        if (fragment.isAdded) {
            Toast.makeText(fragment.requireContext(), translatedText, Toast.LENGTH_SHORT).show()
        }
    }
}
