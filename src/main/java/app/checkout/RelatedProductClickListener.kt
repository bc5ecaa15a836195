package app.checkout

import app.productlist.ProductListItem

/** Tap on a related product card: opens that product, found by id among the loaded related products. */
class RelatedProductClickListener(private val fragment: ProductDetailFragment) : (ProductListItem) -> Unit {
    override fun invoke(item: ProductListItem) {
        val matches = fragment.products.filter { it.id.toString() == item.id }
        if (matches.size == 1) {
            fragment.openProduct(matches[0], matches[0].id)
        }
    }
}
