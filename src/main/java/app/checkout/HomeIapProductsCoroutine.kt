/*
 * Suspend block that makes the home fragment show a new ShippingAddressFragment; the scope
 * argument is not used.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope
import screens.HomeFragment

class HomeIapProductsCoroutine(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val f = ShippingAddressFragment()
        fragment.showFragment(f)
    }
}
