/*
 * Requests auth cookies for a user id, sending headers built from the caller's token.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.authCookies.AuthCookiesData

suspend fun LoginRepository.getUserAuthCookies(userId: String, authToken: String): AuthCookiesData {
      return apiInterface.getAuthCookies(userId, buildHeaders(authToken))
}
