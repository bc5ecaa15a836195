package cysalix.genesismatrimony.android.network.models.postsData

/**
 * One page of blog or custom posts; an empty list ends paging.
 */
class PostsData : ArrayList<PostsDataItem>()
