package data.entities

import cysalix.genesismatrimony.android.network.models.productCategory.Children

/**
 * A cached product category (table product_categories) with its sub-categories.
 */
data class ProductCategoryEntity(
    val children: ArrayList<Children>,
    val id: Int,
    val name: String,
    val parent: String
)
