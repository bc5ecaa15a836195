/*
 * Shows a short toast with the given text only while the fragment is added, so requireContext is
 * never reached on a detached fragment.
 */
package app.checkout

import android.widget.Toast

class ShowToastLambda2(
    val fragment: RedeemRewardsFragment
) : (String) -> Unit {
    override fun invoke(translation: String) {
        fragment.isAdded.takeIf { it }?.let {
            Toast.makeText(fragment.requireContext(), translation, Toast.LENGTH_SHORT).show()
        }
    }
}
