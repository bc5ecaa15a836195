/*
 * Sends a profile edit for profileId with headers built from the token, storing the
 * safeApiCall-wrapped result in userProfileResult.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall

internal suspend fun AdditionalFieldViewModel.editProfileCoroutine(
    profileId: String,
    jwAuthToken: String,
    params: HashMap<String, Any>
) {
    userProfileResult.value = safeApiCall {
        repository.apiInterface.postUserProfile(profileId, repository.buildHeaders(jwAuthToken), params)
    }
}
