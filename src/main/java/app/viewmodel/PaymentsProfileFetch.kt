package app.viewmodel

import core.ApiHelper

/**
 * Payments-screen user profile fetch (Repository.getUserProfile).
 * Clears the LiveData back to null after fetching.
 */
class PaymentsProfileFetch(
    private val viewModel: CheckoutViewModel2,
    private val userId: String,
    private val token: String
) {
    /**
     * Result and then null are written back to back; an observer that is not active misses the
     * result.
     */
    suspend fun fetch() {
        viewModel.userProfileLiveData.value = ApiHelper.safeApiCall {
            viewModel.repository.getUserProfile(userId, token)
        }
        viewModel.userProfileLiveData.value = null
    }
}
