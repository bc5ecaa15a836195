package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The header's primary colour as app_data plus the portal's raw value.
 */
data class HeaderPrimaryColorObject(
    val app_data: AppDataHeader? = null,
    val portal_data: String? = ""
) : Serializable
