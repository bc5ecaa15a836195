/*
 * Wraps the fragment's RenderProductList composable so it can be passed on as a content lambda.
 */
package app.checkout

import androidx.compose.runtime.Composable

class FragmentContent(private val fragment: ProductListFragment) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        fragment.RenderProductList()
    }
}
