/*
 * Fetches one order's details for CheckoutViewModel2 through ApiHelper.safeApiCall.
 */
package app.viewmodel

import core.ApiHelper
import cysalix.genesismatrimony.android.network.models.order.GetOrderDetails

/**
 * Order details fetch; the result is posted to rawResponseLiveData.
 */
class OrderDetailsFetch(
    private val viewModel: CheckoutViewModel2,
    private val orderId: String,
    private val orderDetails: GetOrderDetails
) {
    suspend fun fetch() {
        // setValue needs the main thread; the result stays and is not reset to null.
        viewModel.rawResponseLiveData.value = ApiHelper.safeApiCall {
            viewModel.repository.getOrderDetails(orderId, orderDetails)
        }
    }
}
