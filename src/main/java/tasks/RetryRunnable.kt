package tasks

import app.util.Utils
import core.BaseFragment

/**
 * Posted by BaseFragment.onViewCreated (kind 2) once the view is laid out: a fragment that retries
 * on network and starts without a connection is told so at once, before the activity's network
 * status view model has reported.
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
