/*
 * A callback that briefly toasts the given text; the dashboard fragment must be attached when it
 * is called.
 */
package app.checkout

import android.widget.Toast

class ToastErrorHandler(private val fragment: DashboardFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_SHORT).show()
    }
}
