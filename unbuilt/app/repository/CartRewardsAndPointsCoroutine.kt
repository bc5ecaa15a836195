package app.repository

/**
 * Fetches rewards and points with the repository's default headers.
 */
class CartRewardsAndPointsCoroutine(
    private val repository: ApiBackedRepository,
    private val url: String
) {
    suspend operator fun invoke(): Any {
        return repository.api.getRewards(url, repository.buildHeaders())
    }
}
