package cysalix.genesismatrimony.android.network.models.cart

/**
 * Stock state of one cart line. product_id is compared as text with the cart line's id;
 * stock_quantity is null when the product does not manage stock.
 */
data class VerifyCartLineItem(
    val product_id: String? = null,
    val stock_quantity: Int? = null,
    val stock_status: String? = null
)
