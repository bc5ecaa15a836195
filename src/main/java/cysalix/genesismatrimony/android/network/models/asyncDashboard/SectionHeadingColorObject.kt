/*
 * Unlike its sibling color holders, app_data here is non-null with no default, so both arguments
 * are required.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

import cysalix.genesismatrimony.android.network.models.defaultData.AppData

data class SectionHeadingColorObject(val app_data: AppData,
                                     val portal_data: String
)
