/*
 * Sets the owner fragment's bottom view root to GONE, so it takes no layout space.
 */
package app.checkout

import android.view.View
import kotlin.jvm.internal.Lambda

class HideBottomViewAction(private val owner: ProductDetailFragment) :
    Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        (owner.binding.bottomView.root as View).visibility = View.GONE
    }
}
