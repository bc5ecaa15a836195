/*
 * Sends one login request for email with loginParams and publishes the wrapped result to the auth
 * view model's loginResult.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.userLogin

class LoginPerformLoader(private val viewModel: AuthViewModel2, private val email: String, private val loginParams: HashMap<String, String>) {
    suspend fun load() {
        viewModel.loginResult.value = ApiHelper.safeApiCall { viewModel.repository.userLogin(email, loginParams) }
    }
}
