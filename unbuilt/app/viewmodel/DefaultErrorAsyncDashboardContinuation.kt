package app.viewmodel

import cysalix.genesismatrimony.android.network.ApiData
import network.Result

suspend fun DefaultErrorViewModel.defaultErrorAsyncDashboardContinuation(domainString: String) {
    val result = repository.fetchAsyncDashboard(domainString)

    // Only a successful fetch is saved; failures leave the stored dashboard data unchanged.
    if (result is Result.Success) {
        // The shared ApiData instance is created if absent before saving.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.saveDashboardData(application, result.value)
    }
}
