/*
 * Logs out through LogoutContinuation and stores the wrapped result in logoutResult.
 */
package app.viewmodel

import app.repository.LogoutContinuation
import core.ApiHelper.Companion.safeApiCall

internal suspend fun MyAppsViewModel.logoutCoroutine() {
    logoutResult.value = safeApiCall { LogoutContinuation(repository) }
}
