package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The app's configuration from /api/default. service tells the kind of app (5 WooCommerce,
 * 4 WordPress, 2 web to app, 3 custom); api_version_info carries every endpoint's route and
 * theme the look and the settings. Images are built from aws_url, user_id, app_id and the
 * aws_directory folders. Every field has a default, so a missing key keeps it.
 */
data class DefaultData(
    val service: Int? = null,
    val store_authorization: Int? = null,
    val api_v1_baseurl: String? = null,
    val api_v2_baseurl: String? = null,
    val api_v2_status: Int? = null,
    var api_version_info: ApiVersionInfo? = null,
    val site_url: String? = null,
    val language: String? = null,
    val default_language: String? = null,
    val date_format: String? = null,
    val currency_symbol: String? = null,
    val user_id: Int? = null,
    val app_id: Int? = null,
    val aws_url: String? = null,
    val aws_directory: AwsDirectory? = null,
    val account_settings: List<AccountSettings>? = null,
    val ams_users_can_register: Boolean = false,
    val active_plugins: List<ActivePlugins> = emptyList(),
    val multisite_connected_stores: ArrayList<MultisiteConnectedStores>? = null,
    val post_types: List<PostTypes>? = null,
    val default_country_state_info: DefaultCountryStateInfo = DefaultCountryStateInfo(),
    val form_fields: FormFields = FormFields(),
    val theme: Theme? = null
) : Serializable {
    /** The store's currency code (for example "USD"), sent with new orders. */
    var currency: String? = null
}
