package app.repository

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList

class HomeRemoveFromWishListCoroutine(
    private val repository: HomeRepository,
    private val url: String,
    private val userId: String,
    private val wishList: AddWishList
) {
    /**
     * Removal reuses postAddWishList; the url goes to the header builder and userId is the first
     * argument.
     */
    suspend operator fun invoke(): ArrayList<String> {
        return repository.api.postAddWishList(
            userId,
            repository.buildHeaders(url),
            wishList
        )
    }
}
