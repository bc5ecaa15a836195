package cysalix.genesismatrimony.android.network.models.order

import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping

/**
 * A WooCommerce order, as returned on creation and in the order list. Amounts are decimal
 * strings. A pending order is paid in a web view at order_checkout_payment_url, or payment_url
 * when that is empty.
 */
data class CreateOrderResponse(
    val id: Int = 0,
    val status: String? = null,
    val currency_symbol: String? = null,
    val date_created: String? = null,
    val date_paid: String? = null,
    val payment_method: String = "",
    val payment_method_title: String? = null,
    val customer_note: String? = null,
    val total: String? = null,
    val shipping_total: String? = null,
    val total_tax: String? = null,
    val discount_total: String? = null,
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val line_items: ArrayList<LineItem>? = null,
    val order_checkout_payment_url: String? = null,
    val payment_url: String? = null
)
