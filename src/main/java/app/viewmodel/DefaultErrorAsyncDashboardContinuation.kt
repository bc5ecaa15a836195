/*
 * Fetches the async dashboard for domainString from DefaultViewModel and saves it into ApiData
 * only on success; failed results are dropped.
 */
package app.viewmodel

import cysalix.genesismatrimony.android.network.ApiData
import network.Result
import core.ApiHelper.Companion.safeApiCall
import app.repository.AsyncDashboardContinuation2

suspend fun DefaultViewModel.defaultErrorAsyncDashboardContinuation(domainString: String) {
    val result = safeApiCall { AsyncDashboardContinuation2(repository, domainString) }

    if (result is Result.Success) {
        // The ApiData instance has to exist before saving, so it is created here when absent.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.saveDashboardData(application, result.value)
    }
}
