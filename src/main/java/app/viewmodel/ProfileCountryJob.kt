/*
 * Requests the countries list through ProfileAllCountriesCoroutine inside safeApiCall and
 * publishes the Result to countriesLiveData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.ProfileAllCountriesCoroutine

class ProfileCountryJob(
    private val viewModel: ProfileViewModel,
    private val userId: String
) { suspend fun run() {
    viewModel.countriesLiveData.value = safeApiCall { ProfileAllCountriesCoroutine(viewModel.repository, userId)() }
}}
