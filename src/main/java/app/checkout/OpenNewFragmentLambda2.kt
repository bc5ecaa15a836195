/*
 * Callback that opens a brand-new WriteReviewFragment through the reviews fragment's showFragment
 * each time it runs.
 */
package app.checkout

import androidx.fragment.app.Fragment

class OpenNewFragmentLambda2(private val host: ProductReviewsFragment) : () -> Unit {

    override fun invoke() {
        val fragment = WriteReviewFragment()
        host.showFragment(fragment)
    }
}
