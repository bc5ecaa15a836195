/*
 * Loads a user profile by slug and token through ProductUserProfileCall into userProfileResult,
 * wrapped by safeApiCall.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.ProductUserProfileCall

internal suspend fun ProductListViewModel.userProfileCoroutine(
    profileSlug: String,
    authToken: String
) {
    userProfileResult.value = safeApiCall {
        ProductUserProfileCall(repository, profileSlug, authToken)()
    }
}
