/*
 * Wraps one call to the profile repository's getCountries with a fixed url and returns the country
 * data it yields.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.countries.CountryData

class ProfileAllCountriesCoroutine(
    private val repository: ProfileRepository,
    private val url: String
) {
    suspend operator fun invoke(): CountryData {
        return repository.api.getCountries(url, repository.buildHeaders())
    }
}
