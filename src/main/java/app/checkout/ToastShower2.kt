/*
 * Shows each received text as a short toast; the dashboard fragment must be attached, since
 * requireContext throws otherwise.
 */
package app.checkout

import android.widget.Toast
import kotlin.jvm.internal.Lambda

class ToastShower2(private val fragment: DashboardFragment) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(text: String) {
        Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_SHORT).show()
    }
}
