package cysalix.genesismatrimony.android.network.models.productCategory

/**
 * A top-level product category and its subtree. children must be a list, even if empty, for the
 * tree to be built.
 */
data class ProductCategoryResponse(
    val children: ArrayList<Children>? = null,
    val term_id: Int? = null,
    val name: String? = null,
    val parent: String? = null
)
