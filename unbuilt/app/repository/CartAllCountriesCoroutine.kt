package app.repository

/**
 * Fetches the country list using the repository's default headers.
 */
class CartAllCountriesCoroutine(
    private val repository: ApiBackedRepository,
    private val url: String
) {
    suspend operator fun invoke(): Any {
        return repository.api.getCountries(url, repository.buildHeaders())
    }
}
