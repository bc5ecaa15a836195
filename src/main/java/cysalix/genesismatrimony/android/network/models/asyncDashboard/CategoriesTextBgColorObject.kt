/*
 * Pairs a portal_data string with a non-null AppData; neither has a default.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

data class CategoriesTextBgColorObject(
    val app_data: AppData,
    val portal_data: String
)
