/*
 * Groups splash-screen and app-logo settings; each is a nullable string defaulting to empty, so
 * values that look numeric, such as the font size, stay text.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class SplashScreen (
    val app_icon_text1500x1500: String? = "",
    val app_logo_align: String? = "",
    val app_logo_img: String? = "",
    val app_logo_text: String? = "",
    val app_logo_text_color: String? = "",
    val app_logo_text_font: String? = "",
    val app_logo_text_fontsize: String? = "",
    val splash_background_color: String? = "",
    val splash_background_img: String? = "",
    val splash_bg_image_2688x1500: String? = "",
) : Serializable
