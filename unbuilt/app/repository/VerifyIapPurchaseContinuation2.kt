package app.repository

import cysalix.genesismatrimony.android.network.models.iap.IAPModel

suspend fun HomeRepository.verifyIAPPurchase(
    baseUrl: String,
    iAPModel: IAPModel
): IAPResponse {
    // Sends headers built without a token, unlike profile and wishlist calls.
    return api.postIap(baseUrl, buildHeaders(), iAPModel)
}
