/*
 * Holds a single href string and is Serializable, so Java serialization can write it.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class Collection(
    val href: String = ""
):Serializable
