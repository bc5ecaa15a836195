package cysalix.genesismatrimony.android.network.models.reviews

/**
 * One page of product reviews; an empty list ends paging.
 */
class ReviewData : ArrayList<ReviewDataItem>()
