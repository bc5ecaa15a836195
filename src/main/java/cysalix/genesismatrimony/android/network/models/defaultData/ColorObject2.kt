/*
 * Holds an optional AppData and a portal_data string, defaulting to null and empty.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class ColorObject2(
    val app_data: AppData? = null,
    val portal_data: String? = ""
) : Serializable
