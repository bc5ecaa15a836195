package app.viewmodel

import core.ApiHelper

class WishListProfileFetch(
    private val viewModel: WishListViewModel,
    private val userId: String,
    private val token: String
) {
    /**
     * Writes with setValue; call from a main-thread coroutine.
     */
    suspend fun fetch() {
        viewModel.userProfileLiveData.value = ApiHelper.safeApiCall {
            viewModel.repository.getUserProfile(userId, token)
        }
    }
}
