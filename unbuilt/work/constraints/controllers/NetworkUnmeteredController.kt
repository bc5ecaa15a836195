package work.constraints.controllers

import android.os.Build
import constraints.NetworkState
import model.WorkSpec
import trackers.ConstraintTracker

/**
 * A [ConstraintController] for unmetered network connections
 */
class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        // Type 6 is matched here only on SDK 30 and above; on older versions such specs never
        // match.
        return workSpec.constraints.requiredNetworkType == 3 || (Build.VERSION.SDK_INT >= 30 && workSpec.constraints.requiredNetworkType == 6)
    }

    override fun isConstrained(value: NetworkState): Boolean {
        return !value.isConnected || value.isMetered
    }
}
