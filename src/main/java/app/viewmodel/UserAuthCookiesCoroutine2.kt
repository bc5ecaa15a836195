/*
 * Fetches auth cookies for username and password into authCookiesResult.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getUserAuthCookies

//userAuthCookiesCoroutine2
suspend fun userAuthCookiesCoroutine2(
    viewModel: AuthViewModel2,
    username: String,
    password: String
) {
    // Active observers get this synchronously; the null reset stops late observers from receiving
    // a stale result, so observers must accept null.
    viewModel.authCookiesResult.value =
        safeApiCall { viewModel.repository.getUserAuthCookies(username, password) }
    //clear the LiveData
    viewModel.authCookiesResult.value = null
}
