/*
 * Fetches app settings with the token and headers built by buildHeaders.
 */
package app.repository

suspend fun DefaultErrorRepository.getAppSettings(token: String)=
    api.getSettings(token, buildHeaders())
