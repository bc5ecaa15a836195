package data.entities

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Style
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value

/**
 * One cached dashboard section (table dashboard_items), in the order it was stored; id is the
 * generated row key.
 */
data class DashboardItemEntity(
    val enable: Int,
    val itemType: String,
    val label: String,
    val position: String,
    val style: Style,
    val value: List<Value>?,
    val id: Long = 0
)
