package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * An ad entry of the newer ad implementation. Only entries with ad_status "active" are shown, at the
 * screens its locations name; type picks the ad kind (interstitial, app_open, custom ...).
 * ad_position is a number as text and is used to order the entries. The custom ad size is kept as
 * text and parsed by callers.
 */
data class AppMonetizationDataItem(
    val type: String? = null,
    val ad_status: String = "",
    val ad_position: String = "",
    val android_ad_unit_id: String? = null,
    val android_ad_custom_script: String? = null,
    val custom_ad_width: String = "0",
    val custom_ad_height: String = "0",
    val location: List<Location> = emptyList()
) : Serializable
