package app.viewmodel

import core.ApiHelper

class LoginRegisterLoader(private val viewModel: AuthViewModel2, private val name: String, private val email: String, private val password: String) {
    suspend fun load() {
        // The registration result goes to loginResultAlt, apart from the plain login result.
        viewModel.loginResultAlt.i(ApiHelper.safeApiCall { viewModel.repository.registerUser(name, email, password) })
    }
}
