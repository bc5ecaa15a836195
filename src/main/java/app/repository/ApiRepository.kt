/*
 * Exposes a billing-details update on an ApiService-backed repository by building
 * UpdateBillingDetailsContinuation and invoking it as a suspend function that yields
 * UserProfileData.
 */
package app.repository

import core.ApiHelper
import network.ApiService
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData

class ApiRepository(val apiInterface: ApiService) : ApiHelper() {

    /** Runs UpdateBillingDetailsContinuation, the request's suspend lambda. */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateUserBillingDetails(url: String, token: String, billingData: HashMap<String, Any>): UserProfileData =
        (UpdateBillingDetailsContinuation(this, url, token, billingData, null) as suspend () -> UserProfileData)()
}
