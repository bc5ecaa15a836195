/*
 * Fetches userId's profile with authToken into userProfileResult, then clears it to null, so only
 * observers active at that moment receive the result.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.getUserProfile

class LoginUserProfileLoader(private val viewModel: AuthViewModel2, private val userId: String, private val authToken: String) {
    suspend fun load() {
        viewModel.userProfileResult.value = ApiHelper.safeApiCall { viewModel.repository.getUserProfile(userId, authToken) }
        viewModel.userProfileResult.value = null
    }
}
