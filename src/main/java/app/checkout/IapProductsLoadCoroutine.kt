package app.checkout

class IapProductsLoadCoroutine(
    private val fragment: WishListFragment
) {
    /**
     * Loading here only means showing a new ShippingAddressFragment in the wishlist fragment.
     */
    fun load() {
        val addressFragment = ShippingAddressFragment()
        fragment.showFragment(addressFragment)
    }
}
