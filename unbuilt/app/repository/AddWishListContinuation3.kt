package app.repository

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList

suspend fun ProductDetailsRepository.addWishList(url: String, token: String, body: AddWishList): AddWishList {
    // The response body is returned as the same AddWishList type as the request.
    return api.postWishList(url, buildHeaders(token), body)
}
