package app.viewmodel

import api.runOp

class HomeDashboardJob(
    private val viewModel: HomeViewModel,
    private val token: String?
) {
    suspend fun run() {
        // Must run on the main thread, since value is set directly.
        viewModel.dashboardData.value = runOp { viewModel.repository.getHomeDashboard(token) }
    }
}
