/*
 * Fetches userId's profile with authToken and publishes the result to the product details view
 * model's userProfileLiveData.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.getUserProfile

class ProductUserProfileLoader(private val viewModel: ProductDetailsViewModel, private val userId: String, private val authToken: String) {
    suspend fun load() {
        viewModel.userProfileLiveData.value = ApiHelper.safeApiCall { viewModel.repository.getUserProfile(userId, authToken) }
    }
}
