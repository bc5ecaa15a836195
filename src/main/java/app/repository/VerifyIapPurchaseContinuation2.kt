/*
 * Posts an IAPModel to the base URL with default headers and returns the raw ResponseBody.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import okhttp3.ResponseBody

suspend fun HomeRepository.verifyIAPPurchase(
    baseUrl: String,
    iAPModel: IAPModel
): ResponseBody {
    return api.postIap(baseUrl, buildHeaders(), iAPModel)
}
