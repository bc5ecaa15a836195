package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * status 1 sells products through Play purchases.
 */
data class IAPAndroid(
    val status: Int? = 0
) : Serializable
