package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Where an ad entry is shown: the screen (module_name), the item on it, where an empty item or
 * "all" means every item, and the place on the screen ("top" or bottom).
 */
data class Location(
    val module_name: String = "",
    val item: String = "",
    val ad_position: String? = null
) : Serializable
