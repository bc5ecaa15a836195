package cysalix.genesismatrimony.android.network.response

/**
 * One page of the My Apps list. code mirrors the backend status (200 ok, 401 logged out), and data
 * may be absent, in which case the page is treated as empty.
 */
data class AllAppsResponse(
    val code: Int? = null,
    val data: List<Data>? = null
)
