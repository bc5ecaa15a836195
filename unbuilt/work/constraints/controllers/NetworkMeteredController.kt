package work.constraints.controllers

import constraints.NetworkState
import androidx.work.Logger as WorkLogger
import model.WorkSpec
import trackers.ConstraintTracker

/**
 * A [ConstraintController] for metered network connections
 */
class NetworkMeteredController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == 5
    }

    /**
     * Met only on a connected metered network; an unmetered connection counts as constrained here.
     */
    override fun isConstrained(value: NetworkState): Boolean {
        return !value.isConnected || !value.isMetered
    }

    companion object {
        private val TAG = WorkLogger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
