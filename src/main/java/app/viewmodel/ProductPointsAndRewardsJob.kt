/*
 * Requests rewards and points for token and publishes the wrapped Result on rewardsLiveData;
 * assigning LiveData.value requires the main thread.
 */
package app.viewmodel

import app.repository.getRewardsAndPoints
import core.ApiHelper

suspend fun productPointsAndRewardsJob(
    productDetailsViewModel: ProductDetailsViewModel,
    token: String
) {
    productDetailsViewModel.rewardsLiveData.value = ApiHelper.safeApiCall {
        productDetailsViewModel.repository.getRewardsAndPoints(
            token
        )
    }
}
