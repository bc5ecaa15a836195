package app.viewmodel

import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import core.ApiHelper.Companion.safeApiCall

/**
 * Coroutine body of [WishListViewModel]'s in-app purchase verification: publishes the
 * repository result.
 */
suspend fun performVerifyIapPurchase(
    viewModel: WishListViewModel,
    token: String,
    model: IAPModel
) {
    // Every result is published, failures included.
    viewModel.errorLiveData.value = safeApiCall {
        viewModel.repository.verifyIapPurchase(token, model)
    }
}
