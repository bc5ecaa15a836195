package app.checkout

/**
 * Opens a fresh AddressFragment from the given WishListFragment, with no arguments.
 */
class ShowNextFragmentCoroutine(private val fragment: WishListFragment) {
    fun showNext() {
        fragment.showFragment(AddressFragment())
    }
}
