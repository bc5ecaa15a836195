/*
 * Holds one metadata entry: an integer id plus a string key and string value.
 */
package cysalix.genesismatrimony.android.network.models.productDetail

data class MetaData(
    val id: Int,
    val key: String,
    val value: String
)
