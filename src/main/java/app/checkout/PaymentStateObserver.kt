/*
 * Handles a payment result on the wish-list fragment by hiding the progress bar and showing a
 * success or failure result.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer

class PaymentStateObserver(private val fragment: WishListFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {

        // The value must be a network.Result. The spinner is hidden for every result, but kinds
        // other than Success and Failure show nothing.
        val result = it as network.Result<*>
        fragment.binding.progressBar.visibility = View.GONE

        if (result is network.Result.Success<*>) {

            fragment.showResultFragment(true)

        } else if (result is network.Result.Failure) {
            fragment.showResultFragment(false)
        }

    }
}
