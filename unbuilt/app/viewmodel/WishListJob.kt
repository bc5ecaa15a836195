package app.viewmodel

import api.runOp
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import network.Result

class WishListJob(
    private val viewModel: WishListViewModel,
    private val userId: String?,
    private val wishItem: AddWishList?,
    private val token: String?,
    private val callback: (Boolean) -> Unit
) { suspend fun run() {
    val result = runOp { viewModel.repository.addWishList(userId, token, wishItem) }
    // The callback runs before the LiveData update, so it sees only success or failure, not the
    // payload.
    callback(result is Result.Success)
    // The add result is published on addressesLiveData.
    viewModel.addressesLiveData.value = result}
}
