/*
 * Wraps one call to the repository's getCountries with a fixed url, so a caller just invokes the
 * instance to get the country data.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.countries.CountryData

class CartAllCountriesCoroutine(
    private val repository: ApiBackedRepository,
    private val url: String
) {
    suspend operator fun invoke(): CountryData {
        return repository.api.getCountries(url, repository.buildHeaders())
    }
}
