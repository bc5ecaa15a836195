/*
 * Adds a product to a wish list, reports the outcome to the callback, then publishes the Result.
 */
package app.viewmodel

import core.ApiHelper
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import network.Result
import app.repository.addWishList

class WishListCoroutine(private val viewModel: ProductListViewModel,
private val productId: String,
private val wishList: AddWishList,
private val userId: String,
private val callback: (Boolean) -> Unit) {
    suspend fun run() {

        val result = ApiHelper.safeApiCall { viewModel.repository.addWishList(productId,userId, wishList) }

        // Success gives true, a Failure with error status 409 also gives true, and any other
        // Failure gives false. A 409 therefore still reaches stringListResult as a Failure.
        if(result is Result.Success) {
            callback(true)
        } else if(result is network.Result.Failure && (result.errorBody?.data != null && result.errorBody.data?.status == 409)) {
            // a 409 status is reported as success too
            callback(true)
        } else if(result is Result.Failure) {
            callback(false)
        }
        viewModel.stringListResult.value = result
    }
}
