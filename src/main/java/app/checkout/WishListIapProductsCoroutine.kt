package app.checkout

import androidx.fragment.app.Fragment
import app.viewmodel.ToggleStateViewModel
import fragments.LoginFragment

/**
 * Clears the product view model's flag B, then opens a new LoginFragment from the wish list
 * screen.
 */
suspend fun WishListFragment.wishListIapProducts() {
    productViewModel.clearFlagB()
    val fragment = LoginFragment()
    showFragment(fragment)
}
