package app.viewmodel

import api.safeApiCall

//getPointsAndRewardsCoroutine
suspend fun pointsAndRewardsCoroutine( message: RewardsViewModel,  token: String) {
    // Failures reach observers as a Result rather than being thrown.
    message.rewardsLiveData.value = safeApiCall { message.repository.getPointsAndRewards(token) }
}
