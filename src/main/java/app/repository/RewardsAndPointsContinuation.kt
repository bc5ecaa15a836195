/*
 * Gets a user's rewards and points through the rewards repository.
 */
package app.repository

suspend fun RewardsRepository.getRewardsAndPoints(userId: String)=
    api.getRewards(userId,buildHeaders())
