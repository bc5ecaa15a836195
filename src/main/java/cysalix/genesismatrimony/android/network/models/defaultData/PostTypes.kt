/*
 * Holds one post type's metadata; every field has a default, so an empty instance can be built
 * without arguments.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class PostTypes(
    val _links: Links = Links(),
    val taxonomies: MutableList<String>? = mutableListOf(),
    val description: String = "",
    val hierarchical: Boolean = false,
    val name: String = "",
    val slug: String = "",
    val rest_base: String = "",
    var type: Any? = ""
) : Serializable
