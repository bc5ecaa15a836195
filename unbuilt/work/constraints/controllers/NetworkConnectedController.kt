package work.constraints.controllers

import constraints.NetworkState
import model.WorkSpec
import trackers.ConstraintTracker

/**
 * A [ConstraintController] for handling connectedness
 */
class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == 2
    }

    /**
     * Met only when the network is both connected and validated; either flag false blocks work.
     */
    override fun isConstrained(value: NetworkState): Boolean {
        return !value.isConnected || !value.isValidated
    }
}
