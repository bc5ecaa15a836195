package app.checkout

import fragments.LoginFragment

class GetIAPProductsCoroutine(private val homeFragment: MessageFragment) {
     suspend operator fun invoke() {
        // Only opens the login screen; no products are fetched here.
        homeFragment.showFragment(LoginFragment())


    }

}
