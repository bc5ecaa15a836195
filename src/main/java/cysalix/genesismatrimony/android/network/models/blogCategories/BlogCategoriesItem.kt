package cysalix.genesismatrimony.android.network.models.blogCategories

/**
 * A blog category with its nested children. Callers build it positionally with children and count
 * first, so that order must stay.
 */
data class BlogCategoriesItem(
    val children: List<BlogCategoriesItem> = emptyList(),
    val count: Int = 0,
    val name: String = "",
    val parent: Int = 0,
    val slug: String = "",
    val taxonomy: String = "",
    val term_id: Int = 0
)
