/*
 * Shows each message it receives as a short toast. requireContext throws if the fragment is
 * detached.
 */
package app.checkout

import android.widget.Toast

internal class ContextToastHandler(
    private val fragment: ProductDetailFragment
) : Function1<String, Unit> {

    override fun invoke(message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
