/*
 * Fetches default data from endpoint using the repository's api and default headers.
 */
package app.repository

class SplashDefaultDataCall(
    private val repository: SplashRepositoryImpl,
    private val endpoint: String
) {
    suspend operator fun invoke() = repository.api.getDefaultData(endpoint, repository.buildHeaders())
}
