package cysalix.genesismatrimony.android.network.models.shipping

/**
 * A shipping method offered for the address. cost and tax are decimal strings that callers parse;
 * with tax mode "incl" the cost shown is cost plus tax.
 */
data class ShippingMethodResponse(
    val id: String = "",
    val method_id: String = "",
    val title: String = "",
    val cost: String = "0",
    val tax: String = "0"
)
