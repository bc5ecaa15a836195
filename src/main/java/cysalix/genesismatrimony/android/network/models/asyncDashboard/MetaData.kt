package cysalix.genesismatrimony.android.network.models.asyncDashboard

/**
 * A meta entry of a product. value is untyped because plugins store numbers, strings or objects
 * in it; "_wc_points_earned" may be an Int or a numeric String.
 */
data class MetaData(
    val id: Int? = null,
    val key: String? = null,
    val value: Any? = null
)
