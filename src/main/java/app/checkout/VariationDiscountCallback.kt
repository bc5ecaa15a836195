package app.checkout

/**
 * Shows a variable product's discount, worked out from its variations, on the product screen's
 * discount badge ("25 %"); the badge itself is shown or hidden by bindProduct.
 */
class VariationDiscountCallback(private val fragment: ProductDetailFragment) : (Int) -> Unit {
    override fun invoke(discount: Int) {
        if (discount > 0) {
            fragment.binding.tvDiscount.text = "$discount %"
        }
    }
}
