/*
 * Wraps an owner fragment and product as Compose content; each invocation calls
 * ProductDetailFragment.renderAttributes with them, so recomposition redraws from the captured
 * pair.
 */
package app.checkout

import androidx.compose.runtime.Composable
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value

/**
 * Draws the product's attribute block (ProductDetailFragment.renderAttributes).
 */
class ProductBlockContent(
    private val owner: ProductDetailFragment,
    private val product: Value,
    private val changed: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ProductDetailFragment.renderAttributes(
            this.owner,
            this.product
        )
    }
}
