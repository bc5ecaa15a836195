/*
 * Holds a key, its label and a value, all three required strings.
 */
package cysalix.genesismatrimony.android.network.models.postsData

data class AmsAcf(
    val key: String,
    val label: String,
    val value: String
)
