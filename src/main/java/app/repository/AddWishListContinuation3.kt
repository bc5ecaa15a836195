package app.repository

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList

suspend fun ProductDetailsRepository.addWishList(url: String, token: String, body: AddWishList): ArrayList<String> {
    // The response is the ArrayList<String> that postWishList declares, not the request type.
    return api.postWishList(url, buildHeaders(token), body)
}
