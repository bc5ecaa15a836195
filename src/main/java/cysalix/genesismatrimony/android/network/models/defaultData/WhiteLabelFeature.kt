package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * status 0 shows the "Powered by" branding; any other value hides it.
 */
data class WhiteLabelFeature(
    val status: Int? = 0
) : Serializable
