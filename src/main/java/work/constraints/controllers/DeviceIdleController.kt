/*
 * Matches only work specs whose constraints require device idle, and treats them as constrained
 * whenever the tracked Boolean is false, so only true yields onConstraintsMet.
 */
package work.constraints.controllers

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * A [ConstraintController] that observes Doze mode (device idle) state changes.
 */
class DeviceIdleController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresDeviceIdle()
    }

    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }
}
