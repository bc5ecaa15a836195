package app.viewmodel

import app.repository.CreateOrderCoroutine
import core.ApiHelper

suspend fun createOrderJob(
    productDetailsViewModel: ProductDetailsViewModel,
    token: String?,
    json: HashMap<String, Any>,
    paymentMethod:String?
) {
    // Whatever safeApiCall returns, success or failure, is posted to createOrderLiveData; this
    // assignment requires the main thread.
    productDetailsViewModel.createOrderLiveData.value = ApiHelper.safeApiCall {
        CreateOrderCoroutine(
            productDetailsViewModel.repository, token, paymentMethod, json
        )(it)
    }
}
