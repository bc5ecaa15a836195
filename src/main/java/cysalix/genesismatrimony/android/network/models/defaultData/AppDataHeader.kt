/*
 * Same four fields and defaults as AppData, but a separate type, so an AppData value cannot be
 * passed where an AppDataHeader is expected.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class AppDataHeader(
    val colors: ArrayList<Colors>? = null,
    val type: String? = "",
    val angle: Int? = 0,
    val locations: ArrayList<String>? = null
) : Serializable
