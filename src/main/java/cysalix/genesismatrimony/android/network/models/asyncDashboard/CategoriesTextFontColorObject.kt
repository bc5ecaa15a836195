/*
 * Pairs a required portal_data string with an AppData value defaulting to null when absent.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

data class CategoriesTextFontColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
