/*
 * Each call shows a newly created WishListFragment through the given profile fragment.
 */
package app.checkout

class ProductSheetAction(val host: ProfileFragment) : Function0<Unit> {
    override operator fun invoke() {
        val wishListFragment: WishListFragment = WishListFragment()
        host.showFragment(wishListFragment)
    }
}
