/*
 * Calling load() asks the given fragment to show a new ShippingAddressFragment.
 */
package app.checkout

class IapProductsLoader(val viewModel: ProductListFragment) {
    fun load() {
        viewModel.showFragment(ShippingAddressFragment())
    }
}
