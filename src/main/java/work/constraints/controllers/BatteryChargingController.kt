/*
 * Matches only work specs whose constraints require charging, and reports them as constrained
 * whenever the tracker's latest Boolean is false, so only true leads to onConstraintsMet.
 */
package work.constraints.controllers

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * A [ConstraintController] that observes battery-charging state changes.
 */
class BatteryChargingController(tracker: ConstraintTracker<Boolean>) :ConstraintController<Boolean>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresCharging()
    }

    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }
}
