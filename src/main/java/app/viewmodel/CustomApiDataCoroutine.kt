/*
 * Fetches one endpoint through WebViewModel's repository and publishes the Result to its
 * customApiResult.
 */
package app.viewmodel

import core.ApiHelper

class CustomApiDataCoroutine(private val viewModel: WebViewModel,
private val endpoint: String) {
    suspend fun run() {
        viewModel.customApiResult.value = ApiHelper.safeApiCall { viewModel.repository.getCustomApiData(endpoint) }
    }
}
