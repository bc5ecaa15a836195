package data.entities

import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategoriesItem

/**
 * A cached blog category (table blog_categories): the term columns of TermEntity plus the
 * category's children; id is the term id as text.
 */
data class BlogCategoryEntity(
    val id: String,
    val name: String,
    val parent: Int,
    val link: String,
    val taxonomy: String,
    val slug: String,
    val children: List<BlogCategoriesItem>
)
