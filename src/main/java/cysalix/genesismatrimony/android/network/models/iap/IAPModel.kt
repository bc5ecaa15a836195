package cysalix.genesismatrimony.android.network.models.iap

/**
 * Body of the purchase verification call: the app package, the Play purchase token and the
 * purchased product id, in that order.
 */
data class IAPModel(
    val packageName: String,
    val purchaseToken: String,
    val productId: String
)
