package app.checkout

class IapProductsLoadCoroutine(
    private val fragment: WishListFragment
) {
    /**
     * Loading here only means showing a new AddressFragment in the wishlist fragment.
     */
    fun load() {
        val addressFragment = AddressFragment()
        fragment.showFragment(addressFragment)
    }
}
