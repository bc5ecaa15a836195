package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * status 1 turns on language switching.
 */
data class LanguageSupportFeature(
    val status: Int? = 0
) : Serializable
