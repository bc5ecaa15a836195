/*
 * Pairs a required portal_data string with an optional AppData, which defaults to null.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

data class CategoriesSolidTextColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
