/*
 * Callback that clears the fragment's inWishlist flag whatever Boolean it receives.
 */
package app.checkout

class FlagResetLambda(private val fragment: ProductDetailFragment) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        fragment.inWishlist = false
    }
}
