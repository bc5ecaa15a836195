/*
 * Verifies an in-app purchase with the given token and posts the wrapped result, success or
 * failure, to cartLiveData for observers.
 */
package app.viewmodel

import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import core.ApiHelper.Companion.safeApiCall
import app.repository.VerifyIapContinuation

suspend fun ProductDetailsViewModel.verifyIapPurchaseContinuation2(
    token: String,
    purchase: IAPModel,
) {
    this.cartLiveData.value = safeApiCall {
        VerifyIapContinuation(
            repository,
            token,
            purchase
        )
    }
}
