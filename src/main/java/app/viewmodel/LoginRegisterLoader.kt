/*
 * Registers a user from name, email and password and publishes the result to loginResultAlt rather
 * than loginResult.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.registerUser

class LoginRegisterLoader(private val viewModel: AuthViewModel2, private val name: String, private val email: String, private val password: String) {
    suspend fun load() {
        viewModel.loginResultAlt.value = ApiHelper.safeApiCall { viewModel.repository.registerUser(name, email, password) }
    }
}
