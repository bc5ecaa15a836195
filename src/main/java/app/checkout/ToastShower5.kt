/*
 * Shows each received value, cast to String, as a short toast. requireContext throws if the
 * dashboard fragment is not attached.
 */
package app.checkout

import android.widget.Toast

class ToastShower5(
    private val fragment: DashboardFragment

) :Function1<Any, Unit> {

    override fun invoke(input: Any) {
        Toast.makeText(
            fragment.requireContext(),
            input as String,
            Toast.LENGTH_SHORT
        ).show()
    }
}
