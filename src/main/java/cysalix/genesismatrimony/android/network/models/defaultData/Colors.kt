/*
 * Holds a nullable hex string and a mutable alpha, defaulting to empty and zero.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

class Colors(val hex: String? = "", var alpha: Float? = 0.0f) : Serializable
