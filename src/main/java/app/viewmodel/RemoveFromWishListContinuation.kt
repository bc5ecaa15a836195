package app.viewmodel

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import network.Result
import core.ApiHelper.Companion.safeApiCall

/**
 * Coroutine body of [WishListViewModel]'s wish list removal: reports whether the
 * call succeeded to [onResult], then publishes the result.
 */
suspend fun performRemoveFromWishList(
    viewModel: WishListViewModel,
    token: String,
    body: AddWishList,
    itemId: String,
    onResult: (Boolean) -> Unit
) {
    val result = safeApiCall { viewModel.repository.removeFromWishList(itemId, token, body) }
    if (result is Result.Success) {
        onResult(true)
    } else {
        onResult(false)
    }
    // The callback fires before the LiveData is set, and any result other than Result.Success, not
    // only errors, reports false.
    viewModel.cardsLiveData.value = result
}
