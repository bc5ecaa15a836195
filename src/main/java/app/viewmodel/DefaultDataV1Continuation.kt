/*
 * Loads default data for okHash and stores the wrapped result, success or failure, in
 * cachedDefaultData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.SplashDefaultDataCall

suspend fun SplashViewModel.defaultDataV1Continuation(okHash: String) {
    this.cachedDefaultData.value = safeApiCall { SplashDefaultDataCall(repository, okHash)() }
}
