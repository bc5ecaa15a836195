/*
 * Adds one item to a wish list, reports whether it succeeded to a callback, then publishes the
 * Result to addressesLiveData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import network.Result
import app.repository.addWishList

class WishListJob(
    private val viewModel: WishListViewModel,
    private val userId: String,
    private val wishItem: AddWishList,
    private val token: String,
    private val callback: (Boolean) -> Unit
) { suspend fun run() {
    val result = safeApiCall { viewModel.repository.addWishList(userId, token, wishItem) }
    // Any Result other than Success passes false.
    callback(result is Result.Success)
    viewModel.addressesLiveData.value = result}
}
