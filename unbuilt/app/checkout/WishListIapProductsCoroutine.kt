package app.checkout

import androidx.fragment.app.Fragment
import app.viewmodel.ToggleStateViewModel

suspend fun WishListFragment.wishListIapProducts() {
    (productViewModel as ToggleStateViewModel).clearFlagB()
    val fragment: Fragment = LoginFragment()
    showFragment(fragment)
}
