/*
 * Pairs a portal_data string with an AppData value that defaults to null when omitted.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

data class BlogCategoriesBgColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
