package cysalix.genesismatrimony.android.network.models.userProfile

/**
 * A shipping address. Unlike Billing it has no email or phone, so the positional order differs
 * after country.
 */
data class Shipping(
    val address_1: String = "",
    val address_2: String = "",
    val city: String = "",
    val company: String = "",
    val country: String = "",
    val first_name: String = "",
    val last_name: String = "",
    val postcode: String = "",
    val state: String = ""
)
