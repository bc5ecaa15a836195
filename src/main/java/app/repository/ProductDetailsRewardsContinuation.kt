/*
 * Gets rewards and points for a user on product details.
 */
package app.repository

suspend fun ProductDetailsRepository.getRewardsAndPoints(userId: String)=
    api.getRewards(userId,buildHeaders())
