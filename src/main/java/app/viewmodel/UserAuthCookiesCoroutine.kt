/*
 * Fetches auth cookies for a user into authCookiesResult, then clears it.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getUserAuthCookies

internal suspend fun AdditionalFieldViewModel.userAuthCookiesCoroutine(
    userId: String,
    token: String
) {
    authCookiesResult.value = safeApiCall { repository.getUserAuthCookies(userId, token) }
    // Active observers then receive null, and later observers get no stale result.
    authCookiesResult.value = null
}
