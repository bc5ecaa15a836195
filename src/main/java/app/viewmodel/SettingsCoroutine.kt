/*
 * Fetches settings for id with default headers into settingsResult, wrapped by safeApiCall.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall

internal suspend fun SplashViewModel.settingsCoroutine(id: String) {
    settingsResult.value = safeApiCall { repository.api.getSettings(id, repository.buildHeaders()) }
}
