package app.checkout

import app.viewmodel.ListingViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Collects paged orders into the fragment's adapter; the cast assumes the fragment's view model
 * lists Order items.
 */
class LoadOrdersCoroutine(private val fragment: MyOrdersFragment) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel as ListingViewModel<Order>
        // collect suspends for as long as the flow emits, so this runs until its scope is
        // cancelled.
        viewModel.fetchOrdersFlow.collect(OrdersCollector(fragment))
    }
}
