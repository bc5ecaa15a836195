package cysalix.genesismatrimony.android.network.models.pageDetailResponse

/**
 * The pages of a detail request; the screen shows the first one.
 */
class PageDetailResponse : ArrayList<PageDetailResponseItem>()
