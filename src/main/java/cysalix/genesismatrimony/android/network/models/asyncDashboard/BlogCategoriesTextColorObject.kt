/*
 * Pairs a portal_data string with an AppData value; here both must be given.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

data class BlogCategoriesTextColorObject(
    val app_data: AppData,
    val portal_data: String
)
