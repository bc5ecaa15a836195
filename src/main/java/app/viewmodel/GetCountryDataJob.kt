/*
 * Loads the country list for languageCode and sets the wrapped Result on countries from the main
 * thread.
 */
package app.viewmodel

import app.repository.CartAllCountriesCoroutine
import core.ApiHelper

suspend fun getCountryDataJob(
    cartViewModel: CartViewModel,
    languageCode: String
) {
    cartViewModel.countries.value = ApiHelper.safeApiCall {
        CartAllCountriesCoroutine(cartViewModel.repository, languageCode).invoke()
    }
}
