package cysalix.genesismatrimony.android.network.models.initData

/**
 * init_updated_at is compared as text with the stored init_timestamp, so any change on the server
 * side makes the cached default data stale.
 */
data class InitData(
    val init_updated_at: String = ""
)
