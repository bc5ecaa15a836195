/*
 * Sends a forgot-password request for email and phone, posts its Result to forgotPasswordLiveData,
 * then clears it to null.
 */
package app.viewmodel

import core.ApiHelper

class ForgotPasswordFetch(
    private val viewModel: ForgotPasswordViewModel,
    private val email: String,
    private val phone: String
) {
    suspend fun fetch() {
        viewModel.forgotPasswordLiveData.value = ApiHelper.safeApiCall {
            viewModel.repository.forgotPassword(email, phone)
        }
        viewModel.forgotPasswordLiveData.value = null
    }
}
