package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

/**
 * Text colour of a banner section; app_data is null when only the plain hex is set.
 */
data class MainBannerFontColorObject(
    val app_data: AppData? = null,
    val portal_data: String? = null
)
