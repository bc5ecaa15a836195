package app.viewmodel

import app.repository.createOrder
import core.ApiHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Creates the order for a verified in-app purchase (api_ams_wc_post_create_iap_order) and posts
 * the result to [HomeViewModel.createOrderResult]; launched as a coroutine block by IapOrderObserver.
 */
class CreateOrderContinuation(
    private val viewModel: HomeViewModel,
    private val url: String,
    private val order: HashMap<String, Any>,
    private val token: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.createOrderResult.value = ApiHelper.safeApiCall {
            createOrder(viewModel.repository, url, token, order)
        }
    }
}
