/*
 * Pairs a required portal_data string with an AppData value that may stay null.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

data class CategoriesSolidBgColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
