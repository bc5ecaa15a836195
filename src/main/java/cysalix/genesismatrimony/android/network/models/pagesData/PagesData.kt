package cysalix.genesismatrimony.android.network.models.pagesData

/**
 * One page of WordPress pages or taxonomy terms; an empty list ends paging.
 */
class PagesData : ArrayList<PagesDataItem>()
