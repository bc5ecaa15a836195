package tasks

import app.util.Utils
import core.BaseFragment

/**
 * Posted by BaseFragment.onViewCreated (kind 2) once the view is laid out: a fragment that retries
 * on network and starts without a connection is told so at once, since the shimmer view model
 * only reports later changes.
 */
class RetryRunnable(private val fragment: BaseFragment<*, *, *>, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2 && fragment.isAdded && fragment.retryOnNetwork &&
            !Utils.isNetworkConnected(fragment.requireContext())
        ) {
            fragment.onNetworkDisconnected()
        }
    }
}
