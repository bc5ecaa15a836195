/*
 * Unlike its neighbours, this call passes the token into buildHeaders.
 */
package app.repository

suspend fun ProductDetailsRepository.getUserProfile(userId: String, token: String) =
    api.getUserProfile(userId,buildHeaders(token))
