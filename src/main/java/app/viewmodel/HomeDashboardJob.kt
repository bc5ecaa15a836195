package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.HomeAsyncDashboardCoroutine

class HomeDashboardJob(
    private val viewModel: HomeViewModel,
    private val token: String
) {
    suspend fun run() {
        // Must run on the main thread, since value is set directly.
        viewModel.dashboardData.value = safeApiCall { HomeAsyncDashboardCoroutine(viewModel.repository, token)() }
    }
}
