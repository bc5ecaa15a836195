/*
 * Flow collector that hands each PagingData emitted by the orders flow straight to the fragment's
 * adapter as it arrives.
 */
package app.checkout

import androidx.paging.PagingData
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import kotlinx.coroutines.flow.FlowCollector

class OrdersCollector(private val fragment: MyOrdersFragment) : FlowCollector<PagingData<Any>> {
    // The orders paging source pages CreateOrderResponse items, typed Any.
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: PagingData<Any>) {
        fragment.mAdapter.submitData(value as PagingData<CreateOrderResponse>)
    }
}
