/*
 * Unlike LineItem, the variation id here is a String, defaulting to empty.
 */
package cysalix.genesismatrimony.android.network.models.order

data class ProductItems(

        var product_id: String ="", var quantity: Int=0, var variation_id: String=""

)
