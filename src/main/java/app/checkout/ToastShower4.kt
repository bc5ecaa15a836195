/*
 * Callback that shows each received message as a short toast using the dashboard fragment's
 * context.
 */
package app.checkout

import android.widget.Toast

class ToastShower4(
    private val fragment: DashboardFragment
) : Function1<String, Unit> {
    override fun invoke(message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
