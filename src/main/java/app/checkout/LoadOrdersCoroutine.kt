/*
 * invoke suspends until collection of uiState ends or its coroutine is cancelled. Every emission
 * goes to an OrdersCollector for the same fragment.
 */
package app.checkout

import app.viewmodel.ListingViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Collects paged orders into the fragment's adapter.
 */
class LoadOrdersCoroutine(private val fragment: MyOrdersFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel: ListingViewModel = fragment.viewModel
        viewModel.uiState.collect(OrdersCollector(fragment))
    }
}
