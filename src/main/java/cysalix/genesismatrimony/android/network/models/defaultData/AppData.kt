/*
 * Plain value holder for a nullable colors list, a type string, an angle and string locations,
 * with defaults; as a Serializable data class it gets value equality and copy().
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class AppData(
    val colors: ArrayList<Colors>? = null,
    val type: String? = "",
    val angle: Int? = 0,
    val locations: ArrayList<String>? = null
) : Serializable
