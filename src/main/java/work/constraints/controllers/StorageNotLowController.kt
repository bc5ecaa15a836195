/*
 * Matches only work specs requiring storage not low, and marks them constrained whenever the
 * tracker's Boolean is false, so only true gives onConstraintsMet.
 */
package work.constraints.controllers

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.StorageNotLowTracker

/**
 * A [ConstraintController] that observes storage is low state changes.
 */
class StorageNotLowController(tracker: StorageNotLowTracker) : ConstraintController<Boolean>(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresStorageNotLow()
    }

    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }
}
