package app.checkout

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that ignores its scope and only swaps the hosting fragment's content to a new
 * AddressFragment.
 */
internal class GetIapProductsLambda(
    private val fragment: ProductListFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        fragment.showFragment(AddressFragment())
    }
}
