/*
 * Shows each message as a short toast; requireContext needs the dashboard fragment attached at
 * call time.
 */
package app.checkout

import android.widget.Toast

class ToastMessageHandler(private val fragment: DashboardFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
