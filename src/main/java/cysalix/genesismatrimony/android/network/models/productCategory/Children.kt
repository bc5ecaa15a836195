package cysalix.genesismatrimony.android.network.models.productCategory

/**
 * A subcategory; nests the same way as its parent, and leaves carry an empty children list.
 */
data class Children(
    val children: ArrayList<Children>? = null,
    val term_id: Int? = null,
    val name: String? = null,
    val parent: String? = null
)
