/*
 * Shows each message as a short toast, but only while the shipping fragment is added, so
 * requireContext is not called after it detaches.
 */
package app.checkout

import android.widget.Toast

internal class FragmentToastHandlerAlt(
    private val fragmentHolder: ShippingMethodFragment
) : Function1<String, Unit> {

    override fun invoke(message: String) {
            if (fragmentHolder.isAdded) {
                Toast.makeText(fragmentHolder.requireContext(), message, Toast.LENGTH_SHORT).show()
            }
    }
}
