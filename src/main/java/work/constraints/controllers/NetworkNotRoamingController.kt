/*
 * Matches only work specs requiring a NOT_ROAMING network type and evaluates the tracker's
 * NetworkState for them.
 */
package work.constraints.controllers

import androidx.work.impl.constraints.NetworkState
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * A [ConstraintController] for not-roaming network connections
 */
class NetworkNotRoamingController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING
    }

    /**
     * Met only when connected and not roaming; a connected but roaming network has isNotRoaming
     * false, so matching specs receive onConstraintsNotMet.
     */
    override fun isConstrained(value: NetworkState): Boolean {
        return !value.isConnected || !value.isNotRoaming
    }

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
