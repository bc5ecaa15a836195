/*
 * Wraps a single rendered string, with equality and copy coming from the data class.
 */
package cysalix.genesismatrimony.android.network.models.commonModel

data class Title(
    val rendered: String
)
