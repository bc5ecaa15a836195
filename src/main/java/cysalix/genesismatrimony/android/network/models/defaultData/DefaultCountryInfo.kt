package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * id is the default country's index as text; a value that is not a number is ignored.
 */
data class DefaultCountryInfo(
    val id: String = ""
) : Serializable
