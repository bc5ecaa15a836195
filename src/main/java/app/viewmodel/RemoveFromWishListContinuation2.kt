package app.viewmodel

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import app.repository.RemoveWishListContinuation

/**
 * Removes an item from the wishlist.
 *
 * This function performs the following steps:
 * 1. Sends a request to remove the item from the wishlist.
 * 2. Executes a callback telling whether the request succeeded.
 * 3. Stores the result in LiveData for observers.
 *
 * @param productId The ID of the product to be removed from the wishlist.
 * @param wishListItem The wishlist item object containing the details to be removed.
 * @param wishListId The ID of the wishlist from which the item is being removed.
 * @param callback A callback function that is executed with the result of the operation.
 */
suspend
/**
 * Reports success only when the result is network.Result.Success; every other result type reports
 * false. The callback runs before the result is posted, so observers see the value after the
 * caller has already been told the outcome.
 */
fun ProductDetailsViewModel.removeFromWishListContinuation2(
    productId: String,
    wishListItem: AddWishList,
    wishListId: String,
    callback: (Boolean) -> Unit
) {
    // Perform the API call to remove the item from the wishlist
    val result = core.ApiHelper.safeApiCall {
        // The wishListId, productId and item go straight to the repository without checks, so
        // empty IDs are passed on as they are.
        RemoveWishListContinuation(repository, wishListId, productId, wishListItem)
    }

    // Check if the API call was successful
    if (result is network.Result.Success) {
        callback(true)
    } else {
        callback(false)  // Failure callback without handling specific error messages
    }

    // Store the result in LiveData for observers
    sizeOptionsLiveData.value = result
}
