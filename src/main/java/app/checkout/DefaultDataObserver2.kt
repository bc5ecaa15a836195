package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.databinding.GettingStartedBinding
import app.extensions.ToastUtils
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import network.Result

/**
 * Observes the default-data result for [GettingStartedFragment]: a successful
 * result is handed to the fragment, anything else shows an error message and
 * hides the progress bar.
 */
class DefaultDataObserver2(
    private val viewModel: GettingStartedFragment
) : Observer<Any?> {
    override fun onChanged(res: Any?) {
        // A null result is ignored: no message is shown and the progress bar stays as it is.
        res?.let {
            if (it is Result.Success<*>) {
                // The cast assumes every success carries DefaultData; any other payload throws
                // ClassCastException.
                viewModel.processDefaultData(it.value as DefaultData)
            } else {
                // Every non-success result, whatever its kind, gets the same generic message.
                ToastUtils.showToast(
                    viewModel,
                    "Please try again later!"
                )
                viewModel.binding.progressBar.visibility = View.GONE
            }
        }
    }
}
