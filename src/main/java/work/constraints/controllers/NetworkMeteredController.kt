/*
 * Matches only work specs that require a METERED network type and checks each reported
 * NetworkState against that need.
 */
package work.constraints.controllers

import androidx.work.impl.constraints.NetworkState
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * A [ConstraintController] for metered network connections
 */
class NetworkMeteredController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED
    }

    /**
     * Met only when connected and metered; for example a connected unmetered network gives
     * isMetered false, so matching specs stay constrained.
     */
    override fun isConstrained(value: NetworkState): Boolean {
        return !value.isConnected || !value.isMetered
    }

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
