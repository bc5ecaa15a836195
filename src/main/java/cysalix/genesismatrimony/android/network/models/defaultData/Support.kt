/*
 * Wraps one nullable support string, which defaults to empty.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class Support(
    val support: String? = ""
)
