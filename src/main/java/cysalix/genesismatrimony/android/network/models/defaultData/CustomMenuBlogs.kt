/*
 * Holds an enable flag defaulting to false and an untyped include list defaulting to null.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class CustomMenuBlogs(
    val enable: Boolean? = false,
    val include: List<Any>? = null
)
