package app.viewmodel

import core.ApiHelper
import app.repository.AddressUserProfileCall

/**
 * Address-screen user profile fetch (Repository.getUserProfile).
 * Clears the LiveData back to null after fetching.
 */
class AddressUserProfileFetch(
    private val viewModel: AddressProfileViewModel,
    private val userId: String,
    private val token: String
) {
    /**
     * Both writes run back to back, so an observer that is active sees the result and then null;
     * one that is not active later sees only null.
     */
    suspend fun fetch() {
        viewModel.userProfile.value = ApiHelper.safeApiCall {
            AddressUserProfileCall(viewModel.repository, userId, token)()
        }
        viewModel.userProfile.value = null
    }
}
