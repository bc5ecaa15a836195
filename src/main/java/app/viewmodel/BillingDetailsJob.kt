/*
 * Sends one billing-details update through the view model's repository, wraps it in safeApiCall,
 * and publishes the Result to userProfileLiveData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import java.util.HashMap

class BillingDetailsJob(
    private val viewModel: BillingViewModel,
    private val userId: String,
    private val token: String,
    private val details: HashMap<String, Any>
) {
    suspend fun run() {
        viewModel.userProfileLiveData.value = safeApiCall { viewModel.repository.updateUserBillingDetails(userId, token, details) }
    }
}
