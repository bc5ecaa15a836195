/*
 * Holds icon text for several square sizes plus colour, font, icon and id fields. Each field is
 * nullable and defaults to an empty string or 0 only when omitted from the constructor, so readers
 * must handle both null and empty values.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * font_size is a String rather than a number, so numeric use needs parsing, and the whole object
 * is Java-serializable.
 */
data class AppIconScreen(
    val app_icon_text: String? = "",
    val app_icon_text1024x1024: String? = "",
    val app_icon_text144x144: String? = "",
    val app_icon_text192x192: String? = "",
    val app_icon_text36x36: String? = "",
    val app_icon_text48x48: String? = "",
    val app_icon_text512x512: String? = "",
    val app_icon_text72x72: String? = "",
    val app_icon_text96x96: String? = "",
    val background_color: String? = "",
    val font_name: String? = "",
    val user_id: Int? = 0,
    val app_id: Int? = 0,
    val font_size: String? = "",
    val icon: String? = "",
    val text_color: String? = ""
) : Serializable
