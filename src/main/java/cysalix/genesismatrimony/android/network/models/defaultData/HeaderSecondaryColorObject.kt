package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The header's secondary colour as app_data plus the portal's raw value.
 */
data class HeaderSecondaryColorObject(
    val app_data: AppDataHeader? = null,
    val portal_data: String? = ""
) : Serializable
