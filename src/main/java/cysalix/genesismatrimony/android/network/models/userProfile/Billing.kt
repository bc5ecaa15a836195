package cysalix.genesismatrimony.android.network.models.userProfile

/**
 * A billing address. Absent fields read as "", and the constructor order (alphabetical) is relied
 * on by callers that pass the values positionally.
 */
data class Billing(
    val address_1: String = "",
    val address_2: String = "",
    val city: String = "",
    val company: String = "",
    val country: String = "",
    val email: String = "",
    val first_name: String = "",
    val last_name: String = "",
    val phone: String = "",
    val postcode: String = "",
    val state: String = ""
)
