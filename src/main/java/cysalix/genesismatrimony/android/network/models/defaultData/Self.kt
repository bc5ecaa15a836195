/*
 * Holds one non-null href string, empty by default; instances are Serializable.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class Self(
    val href: String = ""
): Serializable
