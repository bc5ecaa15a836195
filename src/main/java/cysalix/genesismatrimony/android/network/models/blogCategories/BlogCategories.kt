package cysalix.genesismatrimony.android.network.models.blogCategories

/**
 * The blog category tree; only top-level categories are in the list, each with its children.
 */
class BlogCategories : ArrayList<BlogCategoriesItem>()
