/*
 * Loads a profile via ProductUserProfileCall and keeps the safeApiCall result in
 * WishListViewModel's userProfileLiveData; it is not reset afterwards.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.ProductUserProfileCall

class WishListProfileFetch(
    private val viewModel: WishListViewModel,
    private val userId: String,
    private val token: String
) {
    suspend fun fetch() {
        viewModel.userProfileLiveData.value = ApiHelper.safeApiCall {
            ProductUserProfileCall(viewModel.repository, userId, token)()
        }
    }
}
