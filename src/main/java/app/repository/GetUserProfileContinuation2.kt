/*
 * Loads a user's profile by id, with headers built from the given token.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData

suspend fun ProfileRepository.getUserProfile(userId: String, token: String): UserProfileData {
    return api.getUserProfile(userId, buildHeaders(token))
}
