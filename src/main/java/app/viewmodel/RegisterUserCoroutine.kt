/*
 * Invokes an AdditionalFieldRegisterCall with the user name and extra fields, then publishes the
 * wrapped Result to loginResult for observers.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.AdditionalFieldRegisterCall

class RegisterUserCoroutine(private val viewModel: AdditionalFieldViewModel,
private val userName: String,
private val fields: HashMap<String, Any>) {
    suspend fun run() {
        viewModel.loginResult.value = ApiHelper.safeApiCall { AdditionalFieldRegisterCall(viewModel.repository, userName, fields)() }
    }
}
