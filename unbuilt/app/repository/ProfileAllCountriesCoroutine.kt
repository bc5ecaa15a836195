package app.repository

class ProfileAllCountriesCoroutine(
    private val repository: ProfileRepository,
    private val url: String
) {
    /**
     * Same country fetch as the cart path, using the profile repository's headers.
     */
    suspend operator fun invoke(): Any {
        return repository.api.getCountries(url, repository.buildHeaders())
    }
}
