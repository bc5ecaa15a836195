package app.checkout

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import kotlin.jvm.internal.Lambda

/**
 * Forwards to productBlockContent, always setting bit 1 of changed.
 */
class ProductBlockContent(
    private val owner: ProductDetailFragment,
    private val product: Value,
    private val changed: Int
) : Lambda<Unit>(2),
    (s0.j_2, Int) -> Unit {

    /**
     * The force argument is ignored; the stored changed value is used.
     */
    override fun invoke(content: s0.j_2, force: Int) {
        ProductDetailFragment.productBlockContent(
            this.owner,
            this.product,
            content,
            changed or 1
        )
    }
}
