/*
 * Coroutine body that opens a new shipping address screen through the dashboard fragment's
 * showFragment.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope

class OpenNextScreenCoroutine(
    val fragment: DashboardFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.showFragment(ShippingAddressFragment())
    }
}
