package app.checkout

class IapProductsLoader(val viewModel: ProductListComposeFragment) {
    fun load() {
        // load only opens the shipping address screen and fetches nothing itself.
        viewModel.showFragment(ShippingAddressFragment())
    }
}
