package app.viewmodel

import api.safeApiCall

//userAuthCookiesCoroutine2
suspend fun userAuthCookiesCoroutine2(
    viewModel: LoginViewModel,
    username: String,
    password: String
) {
    // Observers must react synchronously; the value is reset to null right after, so a
    // re-subscribing observer never replays the login.
    viewModel.authCookiesResult.value =
        safeApiCall { viewModel.repository.getUserAuthCookies(username, password) }
    //clear the LiveData
    viewModel.authCookiesResult.value = null
}
