package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Chat support: status 1 turns the add-on on, data lists the chat modules and chatSetting where
 * the chat links and floating icon are shown.
 */
data class CustomerSupportModules(
    val status: Int? = 0,
    val data: ArrayList<DataCustomerSupportModules>? = null,
    val chatSetting: ChatSettings? = null
) : Serializable
