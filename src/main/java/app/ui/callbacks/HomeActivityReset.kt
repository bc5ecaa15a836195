/*
 * Sends the home screen back to its first page, refreshes it and shows the chat float, in that
 * order.
 */
package app.ui.callbacks

import cysalix.genesismatrimony.android.ui.activities.HomeActivity

internal class HomeActivityReset(
    private val activity: HomeActivity,
) : () -> Unit {
    override fun invoke() {
        activity.selectPage(0)
        activity.refreshHome()
        activity.setChatFloatVisible(true)
    }
}
