/*
 * LiveData observer for an order request: each emitted Result hides the fragment's progress bar,
 * then reports the outcome to showOrderResult.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import network.Result

internal class ProgressObserver(private val fragment: ProductListFragment) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        val it = value as Result<*>
        fragment.binding.progressBar.visibility = View.GONE
        // Result kinds other than Success and Failure only hide the progress bar.
        if (it is Result.Success<*>) fragment.showOrderResult(true) else if (it is Result.Failure) fragment.showOrderResult(
            false
        )
    }
}
