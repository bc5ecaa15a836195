/*
 * Sends one in-app purchase receipt and its model to the repository for verification, and
 * publishes the wrapped Result to unitResult.
 */
package app.viewmodel

import core.ApiHelper
import cysalix.genesismatrimony.android.network.models.iap.IAPModel

class VerifyIapCoroutine(private val viewModel: ProductListViewModel,
private val receiptId: String,
private val purchaseModel: IAPModel) {
    suspend fun run() {
        viewModel.unitResult.value = ApiHelper.safeApiCall { viewModel.repository.verifyIapPurchase(receiptId,purchaseModel) }
    }
}
