/*
 * Runs the same default data call as defaultDataV1Continuation but posts the wrapped result to
 * defaultDataLive.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.SplashDefaultDataCall

suspend fun SplashViewModel.splashDefaultDataV2Continuation(okHash: String) {
    this.defaultDataLive.value = safeApiCall { SplashDefaultDataCall(repository, okHash)() }
}
