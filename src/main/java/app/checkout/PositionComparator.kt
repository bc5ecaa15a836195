/*
 * Sorts dashboard items by ascending position after converting each with toInt, so positions 3 and
 * 1 end up in the order 1, 3.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import java.util.Comparator

internal class PositionComparator :
    Comparator<DashboardDataItem> {

    override fun compare(
        first: DashboardDataItem,
        second: DashboardDataItem
    ): Int {

        return compareValues(
            first.position.toInt(),
            second.position.toInt()
        )
    }
}
