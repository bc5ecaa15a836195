package app.checkout

import app.viewmodel.ToggleStateViewModel

class GetIapProductsCoroutine(private val fragment: ProductListFragment) {

    suspend operator fun invoke(result: Any?) {
        val viewModel = fragment.sessionViewModel.value as ToggleStateViewModel
        viewModel.clearFlagB()
        fragment.showFragment(LoginFragment())
    }
}
