/*
 * Adds wishListItem for userId, tells onResponse whether it counts as success, then publishes the
 * raw result to wishListResult.
 */
package app.viewmodel

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import network.Result
import core.ApiHelper.Companion.safeApiCall

//wishListCoroutine2
suspend fun wishListCoroutine2(message: HomeViewModel,authToken: String, wishListItem: AddWishList, userId: String, onResponse: (Boolean) -> Unit ){
    val addWishListItemResponse= safeApiCall { message.repository.addToWishList(authToken, userId, wishListItem) }
    when(addWishListItemResponse){
        is Result.Success ->{
            onResponse.invoke(true)
        }
        else -> {
            // Only a Failure can call onResponse here; other non-success results leave it
            // uncalled.
            if (addWishListItemResponse is Result.Failure){
                if (addWishListItemResponse.errorBody?.data != null){
                    // wishListResult still receives the Failure even when a 409 in the error data
                    // is reported to onResponse as success.
                    if (addWishListItemResponse.errorBody.data.status == 409) {
                        // a 409 status counts as success
                        onResponse.invoke(true)
                    } else {
                        onResponse.invoke(false)
                    }
                }else{
                    onResponse.invoke(false)
                }
            }

        }
    }
    // Runs after onResponse, so the callback fires before wishListResult observers.
    message.wishListResult.value = addWishListItemResponse
}
