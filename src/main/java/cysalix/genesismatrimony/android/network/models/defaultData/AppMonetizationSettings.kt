package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Display options of the ads; 1 stretches a banner to the full screen width.
 */
data class AppMonetizationSettings(
    val fit_banner_ad_in_full_screen: Int? = null
) : Serializable
