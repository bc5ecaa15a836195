/*
 * Describes one dashboard entry by its enable flag, item type, label, position, style and optional
 * values.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class DashboardDataItem(
    val enable: Int,
    val item_type: String,
    val label: String,
    val position: String,
    val style: Style,
    val value: List<Value>? = null
)
