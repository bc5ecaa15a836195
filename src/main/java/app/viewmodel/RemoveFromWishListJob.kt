/*
 * Removes a product from the wish list, reports through onResult whether the removal counts as
 * done, then publishes the raw Result on favouriteIds.
 */
package app.viewmodel

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import app.repository.HomeRemoveFromWishListCoroutine
import core.ApiHelper
import network.Result

suspend fun removeFromWishListJob(
    homeViewModel: HomeViewModel,
    productId: String,
    addWishList: AddWishList,
    sessionId: String,
    onResult: (Boolean) -> Unit
) {
    val result = ApiHelper.safeApiCall {
        HomeRemoveFromWishListCoroutine(
            homeViewModel.repository,
            sessionId,
            productId,
            addWishList
        )()
    }
    // If the Result is neither Success nor Failure, onResult is never called.
    if (result is Result.Success) {
        onResult(true)
    } else if (result is Result.Failure){
        // A 409 status in the error body still counts as done; any other failure, or no body,
        // reports false.
        onResult(result.errorBody?.data?.status == 409)
    }
    // This runs after onResult on every path, so observers see the Result after the callback
    // fires.
    homeViewModel.favouriteIds.value = result
}
