/*
 * Loads the points-and-rewards data for token into RewardsViewModel.rewardsLiveData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getRewardsAndPoints

//getPointsAndRewardsCoroutine
suspend fun pointsAndRewardsCoroutine( message: RewardsViewModel,  token: String) {
    // Assigning value requires the main thread.
    message.rewardsLiveData.value = safeApiCall { message.repository.getRewardsAndPoints(token) }
}
