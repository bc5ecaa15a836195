package app.checkout

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each page snapshot to the adapter, which suspends until the diff is applied.
 */
class OrdersCollector(private val fragment: MyOrdersFragment) : FlowCollector<PagingData<Order>> {
    override suspend fun emit(value: PagingData<Order>) {
        fragment.mAdapter.submitData(value)
    }
}
