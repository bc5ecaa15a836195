/*
 * Removes a wishlist item, reports success through callback, then posts the wrapped result to
 * wishlistResult.
 */
package app.viewmodel

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import network.Result
import core.ApiHelper.Companion.safeApiCall

internal suspend fun ProductListViewModel.removeFromWishListCoroutine(
    wishListItemId: String,
    aaCookiesData: AddWishList,
    authToken: String,
    callback: (Boolean) -> Unit
) {
    // The repository takes the token first, then the item id and cookie data.
    val removeWishList = safeApiCall {
        repository.removeFromWishList(
            authToken,
            wishListItemId,
            aaCookiesData
        )
    }
    when (removeWishList) {
        is Result.Success -> {
            callback(true)
        }

        is Result.Failure -> {
            // A 409 status is reported as removed as well
            if (removeWishList.errorBody?.data?.status == 409) {
                callback(true)
            } else {
                callback(false)
            }

        }

        else -> {}
    }
    // Set after callback has run, so the callback acts before observers see the result.
    wishlistResult.value = removeWishList
}
