package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * A chat module (e.g. Intercom); module_status 1 turns it on.
 */
data class DataCustomerSupportModules(
    val module: String? = null,
    val module_status: Int? = 0,
    val module_data: ModuleData? = null
) : Serializable
