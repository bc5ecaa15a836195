/*
 * Stores the arguments for one view.productList call and passes them on when invoked with a
 * composer, sending flag with its lowest bit set, so 6 becomes 7 and 7 stays 7.
 */
package app.productlist

import androidx.compose.runtime.Composer
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.custompost.AMSProductListComposeView

class ProductListContentLambda(
    val view: AMSProductListComposeView,
    val products: LazyPagingItems<ListSettings>,
    val showAddToCart: Boolean,
    val showImages: Boolean,
    val showRatings: Boolean,
    val showPrice: Boolean,
    val flag: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        view.productList(
            products,
            showAddToCart,
            showImages,
            showRatings,
            showPrice,
            composer,
            flag or 0x00000001
        )
    }

}
