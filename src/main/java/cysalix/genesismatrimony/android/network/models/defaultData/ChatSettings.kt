/*
 * Gson turns the chat configuration JSON into one object that groups three chat entry points: a
 * floating icon with its name, type and two ButtonColorObject colours, a chat link on profiles,
 * and a chat link in settings. Every field is nullable and defaults to null.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import com.google.gson.annotations.SerializedName

/**
 * The show_* flags are Ints rather than Booleans, so callers compare them against a number; each
 * one is null when its key is absent or null.
 */
data class ChatSettings(
    @SerializedName("show_floating_chat_icon")
    var showFloatingChatIcon: Int?=null,
    @SerializedName("floating_chat_icon_name")
    var floatingChatIconName:String?=null,
    @SerializedName("floating_chat_icon_type")
    var floatingChatIconType:String?=null,
    @SerializedName("floating_chat_icon_bg_color_object")
    var floatingChatIconBgColorObject:ButtonColorObject?=null,
    @SerializedName("floating_chat_icon_color_object")
    var floatingChatIconColorObject:ButtonColorObject?=null,

    @SerializedName("show_chat_link_in_profile")
    var showChatLinkInProfile: Int?=null,
    @SerializedName("chat_link_text_in_profile")
    var chatLinkTextInProfile:String?=null,
    @SerializedName("chat_link_icon_name_in_profile")
    var chatLinkIconNameInProfile:String?=null,
    @SerializedName("chat_link_icon_type_in_profile")
    var chatLinkIconTypeInProfile:String?=null,

    @SerializedName("show_chat_link_in_settings")
    var showChatLinkInSettings: Int?=null,
    @SerializedName("chat_link_text_in_settings")
    var chatLinkTextInSettings: String? = null

)
