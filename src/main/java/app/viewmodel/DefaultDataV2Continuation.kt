/*
 * Loads default data for okHash and stores the wrapped result, success or failure, in defaultData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.DefaultDataContinuation

suspend fun DefaultViewModel.defaultDataV2Continuation(okHash: String) {
    this.defaultData.value = safeApiCall { DefaultDataContinuation(repository, okHash) }
}
