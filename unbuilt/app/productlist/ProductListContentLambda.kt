package app.productlist

import com.obvomex.baselibrary.custompost.AMSProductListComposeView

class ProductListContentLambda(
    val view: AMSProductListComposeView,
    val products: p4.a_2<PostListValue>,
    val showAddToCart: Boolean,
    val showImages: Boolean,
    val showRatings: Boolean,
    val showPrice: Boolean,
    val flag: Int
) : Function2<s0.j_2, Int, Unit> {
    /**
     * Setting the low bit of flag forces the callee to recompose its content instead of skipping
     * it.
     */
    override fun invoke(composer: s0.j_2, changed: Int) {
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
