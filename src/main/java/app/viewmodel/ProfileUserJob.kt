/*
 * Fetches a user profile through the profile view model's repository and publishes the Result to
 * userProfileLiveData, then clears that LiveData back to null.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getUserProfile

class ProfileUserJob(
    private val viewModel: ProfileViewModel,
    private val userId: String,
    private val token: String
) {suspend fun run() {
    viewModel.userProfileLiveData.value = safeApiCall { viewModel.repository.getUserProfile(userId, token) }
    // Reset after publishing the result
    viewModel.userProfileLiveData.value = null
}}
