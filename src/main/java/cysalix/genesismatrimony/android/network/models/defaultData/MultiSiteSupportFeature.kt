package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * status 1 turns on the store picker of a multisite group.
 */
data class MultiSiteSupportFeature(
    val status: Int? = 0
) : Serializable
