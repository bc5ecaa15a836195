package cysalix.genesismatrimony.android.network.models.checkoutFields

/**
 * The checkout fields of the field-editor plugin, by section. A null section means the plugin
 * sent none; for the additional section the app then shows a plain order-comments box.
 */
data class CheckoutFieldData(
    val checkout_billing_fields: ArrayList<CustomCheckoutField>? = null,
    val checkout_shipping_fields: ArrayList<CustomCheckoutField>? = null,
    val checkout_additional_fields: ArrayList<CustomCheckoutField>? = null
)
