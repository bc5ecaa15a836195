/*
 * Holds the styling and content settings for the login and signup screen: background image and
 * color, primary, secondary and button colors, logo text and font, overlay opacity, layout and
 * social icon options. Each setting has a default, so an instance built without a value uses that
 * default. A value passed explicitly as null stays null. Colors appear both as hex strings and as
 * separate color objects.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Java serialization of an instance fails if any non-null nested color object is of a type that is
 * not itself Serializable. login_screen_layout and login_screen_social_icons_shape are the only
 * non-nullable fields. The font size keeps its unit inside the text, as in "20px", so a reader
 * must parse out the number.
 */
data class LoginSignupScreen(
    val login_screen_bg_image: String? = null,
    val login_screen_original_bg_image: String?="",
    val login_screen_bg_color: String?="",
    val login_screen_low_resolution_image: String?="",
    val login_screen_primary_color: String?="#FFFFFF",
    val login_screen_secondary_color: String?="#94b4ff",
    val login_screen_button_color: String?="#FFFFFF",
    val login_screen_button_text_color: String?="#000000",
    val login_screen_app_logo_text: String?="WAC",
    val login_screen_app_logo_text_color_object: ColorObject1? = ColorObject1(),
    val login_screen_app_logo_text_color: String?="#FFFFFF",
    val login_screen_app_logo_text_font: String?="Poppins-SemiBold",
    val login_screen_app_logo_text_font_size: String?="20px",
    val login_screen_app_logo_image: String?="",
    val login_screen_original_app_logo:String? = "",
    val login_screen_secondary_color_v2:String? = "#000000",
    val login_screen_primary_color_v2:String? = "#000000",
    val login_signup_screen_text: String? = "",
    val login_signup_screen_text_color: String? = "#000000",
    val login_signup_screen_text_font_family: String? = "",
    val login_signup_screen_text_font_size: String? = "",
    val social_icons_button_shape: String? = "",
    val login_screen_app_logo_alignment: String? = "",
    val app_id: Int? = 0,
    val user_id: Int? = 0,
    val opacity_percent: String? = "",
    val opacity_color: String? = "",
    val opacity_color_object: ColorObject1? = ColorObject1(),
    val login_screen_bg_color_object: ColorObject1? = ColorObject1(),
    val login_screen_button_color_object: ColorObject2? = null,
    val login_screen_button_text_color_object: ColorObject1? = ColorObject1(),
    val login_signup_screen_text_color_object: ColorObject2? = ColorObject2(),
    val login_screen_primary_color_object: ColorObject1? = ColorObject1(),
    val login_screen_secondary_color_object: ColorObject1? = ColorObject1(),
    val login_screen_layout : String = "",
    val login_screen_social_icons_shape : String = "",
    val login_screen_secondary_text_color_object: ButtonColorObject? = null,
    val login_screen_primary_text_color_object: ButtonColorObject? = null,
    val login_screen_social_icons_stack_status : Int? = 0
) : Serializable
