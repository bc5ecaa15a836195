// Stand-in for the base library's screen-navigation host, written from the app's calls.
package app.ui

import android.os.Bundle

/** An activity that opens screens by id and pops them (the payment screen's host). */
interface AMSProgressHandler {
    /** Opens the screen with the given id and arguments; requestCode tells the screen why it was opened. */
    fun navigateTo(destinationId: Int, args: Bundle, requestCode: Int)

    /** Closes screens back to the one with the given id (that one too when inclusive). */
    fun popBackStack(destinationId: Int, inclusive: Boolean)
}
