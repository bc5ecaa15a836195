package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.HomeAsyncDashboardCoroutine
import kotlinx.coroutines.CoroutineScope

class HomeDashboardJob(
    private val viewModel: HomeViewModel,
    private val token: String
) : suspend (CoroutineScope) -> Unit {
    suspend fun run() {
        // Must run on the main thread, since value is set directly.
        viewModel.dashboardData.value = safeApiCall { HomeAsyncDashboardCoroutine(viewModel.repository, token)() }
    }

    // DashboardFragment launches it as a coroutine block; the third argument is the decompiled
    // continuation slot and is unused.
    constructor(viewModel: HomeViewModel, token: String, @Suppress("UNUSED_PARAMETER") completion: Any?) :
        this(viewModel, token)

    override suspend fun invoke(scope: CoroutineScope) = run()
}
