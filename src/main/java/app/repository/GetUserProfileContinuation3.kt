/*
 * Requests a user's profile with headers built from the given token.
 */
package app.repository

suspend fun LoginRepository.getUserProfile(user_id: String, token: String) = apiInterface.getUserProfile(user_id, buildHeaders(token))
