package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Whether a billing form field must be filled; only true makes it required.
 */
data class FormField(
    val required: Boolean? = null
) : Serializable
