/*
 * Fetches init data from endpoint using the repository's api and default headers.
 */
package app.repository

class SplashInitDataCall(
    private val repository: SplashRepositoryImpl,
    private val endpoint: String
) {
    suspend operator fun invoke() = repository.api.getInitData(endpoint, repository.buildHeaders())
}
