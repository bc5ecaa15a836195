package app.viewmodel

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
    viewModel.createOrderResult.value =
        viewModel.repository.createOrder(
            orderId = orderId,
            token = token,
            params = params,
        )
}
