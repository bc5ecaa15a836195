/*
 * Sends an in-app purchase for verification with the user's token and puts the wrapped Result on
 * homeViewModel's LiveData from the main thread.
 */
package app.viewmodel

import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import app.repository.verifyIAPPurchase
import core.ApiHelper

 suspend fun verifyIapPurchaseJob(
    homeViewModel: HomeViewModel,
    token: String,
    verifyPurchase: IAPModel
) {
    val result = ApiHelper.safeApiCall {
        homeViewModel.repository.verifyIAPPurchase(
            token,
            verifyPurchase
        )
    }
    // The verification Result is delivered through logoutResult, so observers of that LiveData
    // receive it.
    homeViewModel.logoutResult.value = result
}
