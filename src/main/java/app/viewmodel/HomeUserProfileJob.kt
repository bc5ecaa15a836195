/*
 * Loads one user profile by invoking HomeUserProfileCoroutine inside safeApiCall and stores the
 * Result in the home view model's userProfile.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.HomeUserProfileCoroutine

class HomeUserProfileJob(
    private val viewModel: HomeViewModel,
    private val userId: String,
    private val token: String
) {
    suspend fun run() {
        viewModel.userProfile.value = safeApiCall { HomeUserProfileCoroutine(viewModel.repository, userId, token)() }
    }
}
