package work.constraints.controllers

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

abstract class ConstraintController<T>
/**
 * @param tracker Backing [ConstraintTracker]
 */(val tracker: ConstraintTracker<T>) :
    ConstraintListener<T> {
    /**
     * The last value reported by the tracker
     */
    var value: T? = null

    /**
     * @return true if the given work spec has the constraint handled by this controller
     */
    abstract fun matchesWorkSpec(workSpec: WorkSpec): Boolean

    /**
     * @return true if the constraint is not met for the given value
     */
    abstract fun isConstrained(value: T): Boolean

    /**
     * Called by the tracker when the tracked value changes.
     */
    override fun onConstraintChanged(value: T) {
        // Cached before notifying so a later replaceWorkSpecs call can re-notify with the latest
        // value.
        this.value = value
        notifyListener(listener, value)
    }

    /**
     * The listener that is notified when the constraint state of the matching work specs changes
     */
    var listener: ConstraintListener? = null

    /**
     * Work specs given to this ConstraintController that have its constraint.
     *
     * @see replaceWorkSpecs
     */
    val matchingWorkSpecs: ArrayList<WorkSpec> = ArrayList()

    /**
     * Ids of the [work specs][matchingWorkSpecs]
     *
     * @see replaceWorkSpecs
     */
    val matchingWorkSpecIds: ArrayList<String> = ArrayList()

    /**
     * Everytime anything with the workspecs change this should be called and this will behave as required.
     */
    fun replaceWorkSpecs(workSpecs: Collection<WorkSpec?>) {
        // Both lists are rebuilt from scratch, so a spec absent from the new collection stops
        // being matched.
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()
        //Get specs
        for (spec in workSpecs) {
            // A null element throws NullPointerException, leaving the lists only partly filled and
            // the tracker untouched.
            if (matchesWorkSpec(spec!!)) {
                matchingWorkSpecs.add(spec)
            }
        }

        //Get ids
        for (spec in matchingWorkSpecs) {
            matchingWorkSpecIds.add(spec.id)
        }

        //Sync with tracker
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(this)
        } else {
            // addListener returns at once if already registered, so the current state is pushed
            // only on first registration; only the first listener reads the initial state and
            // starts tracking, later listeners reuse the current state.
            tracker.addListener(this)
        }
        // When just registered, the listener hears the same value twice; with no matches this
        // returns early.
        notifyListener(listener, value)
    }

    /**
     * Notifies the listener whether the constraint is met for the matching work specs.
     *
     * @param listener Listener that requires to be updated of changes
     * @param value    The backing value to check against
     * @see isConstrained
     */
    fun notifyListener(listener: ConstraintListener?, value: T?) {
        if (matchingWorkSpecs.isEmpty() || listener == null) {
            return
        }
        // A null value, before any reading arrives, is reported as not met.
        if (value == null || isConstrained(value)) {
            listener.onConstraintsNotMet(matchingWorkSpecs)
        } else {
            listener.onConstraintsMet(matchingWorkSpecs)
        }
    }

    /**
     * Receives the constraint state of the work specs matched by a controller.
     */
    interface ConstraintListener {
        /**
         * The constraints/applied constraints have been met for [workSpecs]
         *
         * @param workSpecs The spec that now has the constraints required
         */
        fun onConstraintsMet(workSpecs: ArrayList<WorkSpec>?)

        /**
         * The constraints have not been met for [workSpecs]
         *
         * @param workSpecs The spec that now has not met any or all of the constraints required
         */
        fun onConstraintsNotMet(workSpecs: ArrayList<WorkSpec>?)
    }
}
