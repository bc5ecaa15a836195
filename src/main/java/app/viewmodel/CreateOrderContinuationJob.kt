package app.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Creates the order for a verified in-app purchase (api_ams_wc_post_create_iap_order) through
 * [performCreateOrder], which posts the result to [HomeViewModel.createOrderResult]; launched as a
 * coroutine block by IapOrderObserver.
 */
class CreateOrderContinuation(
    private val viewModel: HomeViewModel,
    private val url: String,
    private val order: HashMap<String, Any>,
    private val token: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        performCreateOrder(viewModel, url, order, token)
    }
}
