/*
 * Runs the rewards-and-points request for userId and sets the wrapped Result on rewardsResult;
 * needs the main thread.
 */
package app.viewmodel

import app.repository.CartRewardsAndPointsCoroutine
import core.ApiHelper

suspend fun cartPointsAndRewardsJob(
    cartViewModel: CartViewModel,
    userId: String
) {
    cartViewModel.rewardsResult.value = ApiHelper.safeApiCall {
        CartRewardsAndPointsCoroutine(cartViewModel.repository, userId).invoke()
    }
}
