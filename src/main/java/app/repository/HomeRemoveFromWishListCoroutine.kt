package app.repository

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList

class HomeRemoveFromWishListCoroutine(
    private val repository: HomeRepository,
    private val url: String,
    private val userId: String,
    private val wishList: AddWishList
) {
    /**
     * Removal reuses postAddWishList: the url is the request's address and userId goes to the
     * header builder.
     */
    suspend operator fun invoke(): ArrayList<String> {
        return repository.api.postAddWishList(
            url,
            repository.buildHeaders(userId),
            wishList
        )
    }
}
