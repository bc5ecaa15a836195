package cysalix.genesismatrimony.android.network.models.order

/**
 * Request body of the order-details call; order_id is set after construction.
 */
data class GetOrderDetails(
    var order_id: String = ""
)
