/*
 * Evaluates unmetered-network requirements, deciding from each NetworkState whether matching specs
 * are constrained.
 */
package work.constraints.controllers

import android.os.Build
import androidx.work.impl.constraints.NetworkState
import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * A [ConstraintController] for unmetered network connections
 */
class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    /**
     * TEMPORARILY_UNMETERED specs match only on SDK 30 or later; on older releases they are left
     * to no controller here.
     */
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= 30 && workSpec.constraints.requiredNetworkType == NetworkType.TEMPORARILY_UNMETERED)
    }

    /**
     * Met only when connected and not metered; for example connected plus metered yields true, so
     * the specs stay constrained.
     */
    override fun isConstrained(value: NetworkState): Boolean {
        return !value.isConnected || value.isMetered
    }
}
