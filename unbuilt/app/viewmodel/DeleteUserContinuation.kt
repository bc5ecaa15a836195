package app.viewmodel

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
    viewModel.profileLiveData.value =
        viewModel.repository.deleteUser(
            token,
            password,
            userId
        )
}
