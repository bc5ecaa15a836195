/*
 * Sends a fixed set of cart items to the repository's postVerifyCartItems at the given url and
 * returns the verification response. The items and url are set at construction, so each instance
 * stands for one request.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.cart.VerifyCartItems
import cysalix.genesismatrimony.android.network.models.cart.VerifyCartItemsResponse

class CartVerifyItemsCoroutine(
    private val repository: ApiBackedRepository,
    private val items: VerifyCartItems,
    private val url: String
) {
    suspend operator fun invoke(): VerifyCartItemsResponse {
        return repository.api.postVerifyCartItems(
            items,
            url,
            repository.buildHeaders()
        )
    }
}
