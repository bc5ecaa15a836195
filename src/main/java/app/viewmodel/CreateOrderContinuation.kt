package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.createOrder

/**
 * Coroutine body of [HomeViewModel]'s order creation: publishes the repository result.
 */
suspend fun performCreateOrder(
    viewModel: HomeViewModel,
    orderId: String,
    params: HashMap<String, Any>,
    token: String
) {
    // Named arguments keep the values correct even though the repository's parameter order differs
    // from this function's.
    viewModel.createOrderResult.value = safeApiCall {
        createOrder(
            viewModel.repository,
            orderId,
            token,
            params,
        )
    }
}
