package work.constraints.controllers

import constraints.NetworkState
import androidx.work.Logger as WorkLogger
import model.WorkSpec
import trackers.ConstraintTracker

/**
 * A [ConstraintController] for not-roaming network connections
 */
class NetworkNotRoamingController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == 4
    }

    /**
     * Requires a connection that is not roaming; being disconnected or roaming both block matching
     * work.
     */
    override fun isConstrained(value: NetworkState): Boolean {
        return !value.isConnected || !value.isNotRoaming
    }

    companion object {
        private val TAG = WorkLogger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
