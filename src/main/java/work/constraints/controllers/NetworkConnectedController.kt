/*
 * Matches only work specs that require a CONNECTED network type and judges the tracker's
 * NetworkState for them.
 */
package work.constraints.controllers

import androidx.work.impl.constraints.NetworkState
import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * A [ConstraintController] for handling connectedness
 */
class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
    }

    /**
     * Both flags must be true to be unconstrained; a connected but unvalidated network still sends
     * onConstraintsNotMet.
     */
    override fun isConstrained(value: NetworkState): Boolean {
        return !value.isConnected || !value.isValidated
    }
}
