package cysalix.genesismatrimony.android.network.response

/**
 * One app of the My Apps list. website_technology is a code from 2 to 5 (web to app, custom,
 * WordPress, WooCommerce); the client id and secret select the store when the app is opened.
 */
data class Data(
    val id: Int? = null,
    val app_name: String? = null,
    val client_id: String? = null,
    val client_secret: String? = null,
    val image: String? = null,
    val website_technology: Int? = null
)
