package cysalix.genesismatrimony.android.network.models.facebook

/**
 * Filled from the Facebook Graph "me" request; every field is set after construction and may stay
 * null when the request gave nothing for it.
 */
data class FacebookLogin(
    var id: String? = null,
    var username: String? = null,
    var email: String? = null,
    var token: String? = null
)
