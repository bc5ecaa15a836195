/*
 * Key, label and value triple; the value may be of any type.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class AmsAcf(
    val key: String,
    val label: String,
    val value: Any
)
