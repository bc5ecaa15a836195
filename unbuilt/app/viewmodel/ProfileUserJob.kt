package app.viewmodel

import api.runOp

class ProfileUserJob(
    private val viewModel: ProfileViewModel,
    private val userId: String?,
    private val token: String?
) {suspend fun run() {
    // Requires the main thread; the synchronous set delivers before the reset below.
    viewModel.userProfileLiveData.value = runOp { viewModel.repository.getProfile(userId, token) }
    // Reset after publishing the result
    viewModel.userProfileLiveData.value = null
}}
