/*
 * Pairs a fresh AppData instance with a portal_data string that defaults to empty.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class MenuColorObject(val app_data: AppData? = AppData(), val portal_data: String? = "")
