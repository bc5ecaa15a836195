/*
 * Hides the dashboard's progress bar on each emitted result and opens the order result screen with
 * its success flag.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import network.Result

class LoadingStateObserver(private val fragment: DashboardFragment) : Observer<Any> {
    override fun onChanged(t: Any) {
        // Non-Result values throw here; Results other than Failure or Success only hide the bar.
        val result = t as Result<*>

        val binding = fragment.binding

        binding.progressBar.visibility = View.GONE
        when (result) {
            is Result.Failure -> {
                fragment.openOrderResult(false)
            }

            is Result.Success -> {
                fragment.openOrderResult(true)
            }
        }
    }
}
