/*
 * Groups the API service with an optional database and network checker under ApiHelper.
 * addToWishList builds an AddWishListContinuation2 with a null final argument, casts it to a
 * no-argument suspend function that returns the string list, and invokes it.
 */
package app.repository

import core.ApiHelper
import cysalix.genesismatrimony.android.base.AppDatabase
import network.ApiService
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import network.NetworkChecker

class HomeRepository(apiInterface: ApiService, database: AppDatabase?, cache : NetworkChecker?) : ApiHelper() {

    val api = apiInterface
    val database = database
    val cache = cache

    /** Runs AddWishListContinuation2, the request's suspend lambda. */
    @Suppress("UNCHECKED_CAST")
    suspend fun addToWishList(url: String, token: String, wishList: AddWishList): ArrayList<String> =
        (AddWishListContinuation2(this, url, token, wishList, null) as suspend () -> ArrayList<String>)()
}
