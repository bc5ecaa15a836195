package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The in-app purchase add-on.
 */
data class IAP(
    val data: DataIAP? = null
) : Serializable
