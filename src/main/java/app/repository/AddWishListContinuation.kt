package app.repository

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList

/**
 * Adds a product to the wish list.
 * param        url                string       endpoint of the request
 * param        apiKey             string       key passed to the request headers
 * param        addWishList        AddWishList  request body
 */
suspend fun ProductListRepository.addWishList(url: String, apiKey: String, addWishList: AddWishList) =
    apiInterface.postWishList(url, buildHeaders(apiKey), addWishList)
