package cysalix.genesismatrimony.android.network.models.userProfile

/**
 * The signed-in customer. ams_wishlist holds the wishlisted product ids as strings and is null
 * when the server sends none; the rewards balance is a whole number of points.
 */
data class UserProfileData(
    val id: Int = 0,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val name: String? = null,
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val ams_wishlist: ArrayList<String>? = null,
    val ams_rewards_points_balance: Int = 0
)
