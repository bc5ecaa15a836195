/*
 * Holds a required portal_data string; app_data is nullable and defaults to null when omitted.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

data class SectionBgColorObject(val app_data: AppData? = null,
                                val portal_data: String
)
