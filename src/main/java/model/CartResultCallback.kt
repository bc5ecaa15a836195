package model

/** The answer to a product card's add to cart: whether the product was added. */
class CartResultCallback(private val onResult: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(added: Boolean) = onResult(added)
}
