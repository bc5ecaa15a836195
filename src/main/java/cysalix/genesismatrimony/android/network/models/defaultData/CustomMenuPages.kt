/*
 * Holds an enable flag defaulting to false and a string include list defaulting to null.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class CustomMenuPages(
    val enable: Boolean? = false,
    val include: List<String>? = null
)
