package cysalix.genesismatrimony.android.network.models.defaultData

import com.google.gson.annotations.SerializedName

/**
 * Only the second field is renamed, to the JSON key show_update_profile_toogle_on_checkout; the
 * first field reads a key with its own name. Both fields default to 1.
 */
data class CheckoutSettings(
    val show_payment_methods_screen_bool: Int?=1,
    @SerializedName("show_update_profile_toogle_on_checkout")
    val show_update_profile_toggle_on_checkout: Int?=1
)
