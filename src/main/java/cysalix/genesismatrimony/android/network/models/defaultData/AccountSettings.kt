package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * A WooCommerce account setting; value is "yes" or "no" for the checkout and registration
 * switches.
 */
data class AccountSettings(
    val id: String? = null,
    val value: String? = null
) : Serializable
