package app.viewmodel

import core.ApiHelper
import app.repository.changePassword

/**
 * Runs the change-password call of ProfileViewModel.changePassword and posts
 * the result to passwordLiveData.
 */
class ChangePasswordFetch(
    private val viewModel: ProfileViewModel,
    private val oldPassword: String,
    private val newPassword: String,
    private val headers: HashMap<String, String>
) {
    /**
     * Headers are passed on unchanged; the write uses setValue, so this must run
     * on the main thread.
     */
    suspend fun fetch() {
        viewModel.passwordLiveData.value = ApiHelper.safeApiCall {
            changePassword(viewModel.repository, oldPassword, newPassword, headers)
        }
    }
}
