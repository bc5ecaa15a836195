package app.checkout

import fragments.LoginFragment
import screens.HomeFragment

class GetIAPProductsCoroutine(private val homeFragment: HomeFragment) {
     suspend operator fun invoke() {
        // Only opens the login screen; no products are fetched here.
        homeFragment.showFragment(LoginFragment())


    }

}
