package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The _links of a post type.
 */
data class Links(
    val collection: List<Collection>? = null,
    val self: List<Self>? = null
) : Serializable
