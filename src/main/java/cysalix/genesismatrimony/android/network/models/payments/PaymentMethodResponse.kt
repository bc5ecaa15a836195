package cysalix.genesismatrimony.android.network.models.payments

/**
 * A payment gateway. Only enabled gateways are offered; id goes into the order as payment_method
 * and method_title as payment_method_title.
 */
data class PaymentMethodResponse(
    val id: String? = null,
    val title: String? = null,
    val method_title: String? = null,
    val enabled: Boolean? = null
)
