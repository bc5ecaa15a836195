package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Settings of a chat module: its Android keys and whether the chat shows on every screen.
 */
data class ModuleData(
    val android_api_key: String? = null,
    val android_app_id: String? = null,
    val show_chat_on_all_screen: Int? = 0
) : Serializable
