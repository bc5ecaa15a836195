/*
 * Wraps one call to the repository's getRewards with a fixed url; invoking the instance suspends
 * until the rewards data comes back.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.rewards.RewardsData

class CartRewardsAndPointsCoroutine(
    private val repository: ApiBackedRepository,
    private val url: String
) {
    suspend operator fun invoke(): RewardsData {
        return repository.api.getRewards(url, repository.buildHeaders())
    }
}
