/*
 * A callback that writes each received string into the checkout fragment's tvHeading through
 * CheckoutFragment.getBinding.
 */
package app.checkout

import kotlin.jvm.internal.Lambda

class HeadingSetter(private val checkoutFragment: CheckoutFragment) :
    Lambda<Unit>(1),
    (String) -> Unit {

    override fun invoke(headingText: String) {
        CheckoutFragment.getBinding(checkoutFragment).tvHeading.setText(headingText)
    }
}
