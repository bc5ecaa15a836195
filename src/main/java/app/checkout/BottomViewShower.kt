/*
 * A callback that makes the product detail fragment's bottom view visible when invoked.
 */
package app.checkout

import android.view.View

class BottomViewShower(private val fragment: ProductDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.bottomView.root.visibility = View.VISIBLE
    }
}
