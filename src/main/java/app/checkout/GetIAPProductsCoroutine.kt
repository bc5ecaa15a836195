package app.checkout

import fragments.LoginFragment

class GetIAPProductsCoroutine(private val homeFragment: DashboardFragment) {
     suspend operator fun invoke() {
        // Only opens the login screen; no products are fetched here.
        homeFragment.showFragment(LoginFragment())


    }

}
