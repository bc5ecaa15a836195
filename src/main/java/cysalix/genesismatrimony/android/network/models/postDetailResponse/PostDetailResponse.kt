package cysalix.genesismatrimony.android.network.models.postDetailResponse

/**
 * The posts of a detail request; the screen shows the first one.
 */
class PostDetailResponse : ArrayList<PostDetailResponseItem>()
