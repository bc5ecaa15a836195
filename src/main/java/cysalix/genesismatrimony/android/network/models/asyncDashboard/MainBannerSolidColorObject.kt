package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

/**
 * Background colour of a banner section; app_data is null when only the plain hex is set.
 */
data class MainBannerSolidColorObject(
    val app_data: AppData? = null,
    val portal_data: String? = null
)
