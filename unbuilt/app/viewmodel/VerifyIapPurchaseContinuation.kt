package app.viewmodel

import cysalix.genesismatrimony.android.network.models.iap.IAPModel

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
    viewModel.verifyIapLiveData.value =
        viewModel.repository.verifyIapPurchase(token, model)
}
