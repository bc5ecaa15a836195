package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * A colour as app_data (colour stops, angle and type of a gradient) plus the portal's raw value;
 * app_data is null when the colour is not configured.
 */
data class ButtonColorObject(
    val app_data: AppDataHeader? = null,
    val portal_data: String? = ""
) : Serializable
