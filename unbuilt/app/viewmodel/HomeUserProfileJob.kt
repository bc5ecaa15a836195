package app.viewmodel

import api.runOp

class HomeUserProfileJob(
    private val viewModel: HomeViewModel,
    private val userId: String?,
    private val token: String?
) {
    suspend fun run() {
        // Must run on the main thread because value is set directly.
        viewModel.userProfile.value = runOp { viewModel.repository.getUserDataProfile(userId, token) }
    }
}
