/*
 * Suspends on postAddWishList, passing action, headers built from serviceId, and body, in that
 * order.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList

suspend fun RemoveWishListContinuation(
    thisRef: ProductDetailsRepository,
    serviceId: String,
    action: String,
    body: AddWishList
) = thisRef.api.postAddWishList(action, thisRef.buildHeaders(serviceId), body)
