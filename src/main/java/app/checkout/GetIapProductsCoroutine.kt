/*
 * Suspend callback that ignores its result, clears flag B on the fragment's session view model,
 * then shows a login screen.
 */
package app.checkout

import app.viewmodel.ToggleStateViewModel
import fragments.LoginFragment

class GetIapProductsCoroutine(private val fragment: ProductListFragment) {

    suspend operator fun invoke(result: Any?) {
        val viewModel = fragment.sessionViewModel as ToggleStateViewModel
        viewModel.clearFlagB()
        fragment.showFragment(LoginFragment())
    }
}
