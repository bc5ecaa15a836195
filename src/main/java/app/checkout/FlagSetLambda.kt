package app.checkout

/**
 * Ignores its Boolean argument and always sets inWishlist (the counterpart of FlagResetLambda).
 */
class FlagSetLambda(private val fragment: ProductDetailFragment) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        fragment.inWishlist = true
    }
}
