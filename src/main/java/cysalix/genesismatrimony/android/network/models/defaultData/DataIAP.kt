package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * In-app purchase settings per platform.
 */
data class DataIAP(
    val android: IAPAndroid? = null
) : Serializable
