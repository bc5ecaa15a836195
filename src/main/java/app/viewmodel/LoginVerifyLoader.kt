/*
 * Checks otp for userId and publishes the result to verifyUserResult, then resets it to null, so
 * observers added later see null.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.verifyUser

class LoginVerifyLoader(private val viewModel: AuthViewModel2, private val userId: String, private val otp: String) {
    suspend fun load() {
        viewModel.verifyUserResult.value = ApiHelper.safeApiCall { viewModel.repository.verifyUser(userId, otp) }
        viewModel.verifyUserResult.value = null
    }
}
