package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.DeleteUserCoroutine

/**
 * Coroutine body of [ProfileViewModel]'s user deletion: publishes the repository result.
 */
suspend fun performDeleteUser(
    viewModel: ProfileViewModel,
    token: String,
    userId: String,
    password: String
) {
    // deleteUser takes password before userId, the reverse of this function's parameter order.
    viewModel.profileLiveData.value = safeApiCall {
        DeleteUserCoroutine(
            viewModel.repository,
            token,
            userId,
            password
        )()
    }
}
