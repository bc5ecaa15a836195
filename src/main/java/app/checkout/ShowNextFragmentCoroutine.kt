package app.checkout

/**
 * Opens a fresh ShippingAddressFragment from the given WishListFragment, with no arguments.
 */
class ShowNextFragmentCoroutine(private val fragment: WishListFragment) {
    fun showNext() {
        fragment.showFragment(ShippingAddressFragment())
    }
}
