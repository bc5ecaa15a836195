/*
 * Holds four mutable, nullable strings, each defaulting to empty; implementing Serializable allows
 * Java serialization.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class Taxonomy(
    var external: String? = "",
    var grouped: String? = "",
    var simple: String? = "",
    var variable: String? = ""
) : Serializable
