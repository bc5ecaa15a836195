package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Login, guest and app-wide switches, each 1 for on. Login is forced when is_login_first_screen is
 * 1 or guest_browsing_allowed_bool is 0.
 */
data class GeneralSettings(
    val is_login_first_screen: Int? = 0,
    val guest_browsing_allowed_bool: Int? = 1,
    val disable_login_signup_module: Int? = 0,
    val enable_login_with_email: Int? = 1,
    val social_login_fb_allowed_bool: Int? = 0,
    val social_login_google_allowed_bool: Int? = 0,
    val enable_offline_mode: Int? = 0,
    val enable_language_selection: Int? = 0,
    val enable_prompt_on_exit: Int? = 0,
    val website_terms_conditions_page_url: String? = null
) : Serializable
