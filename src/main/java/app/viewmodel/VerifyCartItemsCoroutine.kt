package app.viewmodel

import cysalix.genesismatrimony.android.network.models.cart.VerifyCartItems
import core.ApiHelper.Companion.safeApiCall
import app.repository.CartVerifyItemsCoroutine

//verifyCartItemsCoroutine
// This function verifies the items in the cart with the server.
suspend fun verifyCartItemsCoroutine(message: CartViewModel, verifyRequest: VerifyCartItems, token: String){
    // Failures are wrapped by safeApiCall into a Result, so observers of verifyCartResult must
    // handle both Success and Failure.
    message.verifyCartResult.value = safeApiCall{ CartVerifyItemsCoroutine(message.repository, verifyRequest, token)() }
}
