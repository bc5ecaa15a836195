package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Ad settings. An empty or "1" implementation_version uses the per-screen ads of android; any other
 * version uses app_monetization_data.
 */
data class AppMonetization(
    val implementation_version: String? = null,
    val android: AppMonetizationAndroid? = null,
    val app_monetization_data: AppMonetizationData? = null,
    val app_monetization_settings: AppMonetizationSettings? = null
) : Serializable
