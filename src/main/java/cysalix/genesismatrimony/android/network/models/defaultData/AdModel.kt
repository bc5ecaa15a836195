package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * An ad of the first ad implementation: the ad unit and where on the screen it goes.
 */
data class AdModel(
    val ad_unit_id: String? = null,
    val ad_position: String? = null
) : Serializable
