/*
 * Sends a wish list request for productId with isFollow and reports the outcome twice, through
 * callback and through colorOptionsLiveData.
 */
package app.viewmodel

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import network.Result
import core.ApiHelper.Companion.safeApiCall
import app.repository.addWishList

suspend fun ProductDetailsViewModel.wishListContinuation(
    productId: String,
    wishList: AddWishList,
    isFollow: String,
    callback: (Boolean) -> Unit
) {
    val result = safeApiCall {
        repository.addWishList(
            productId,
            isFollow,
            wishList,
        )
    }
    // The callback runs before the LiveData update and only sees success versus any failure.
    callback.invoke(result is Result.Success<*>)
    this.colorOptionsLiveData.value = result
}
