/*
 * Deletes a user profile through the profile repository's api and returns the profile data that
 * the call gives back.
 */
package app.repository

import core.ApiHelper
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData

class DeleteUserCoroutine(
    private val repository: ProfileRepository,
    private val url: String,
    private val userId: String,
    private val token: String
) {
    suspend operator fun invoke(): UserProfileData {
        // The headers come from ApiHelper.buildHeaders with the token and userId passed in, not
        // from the repository's own header builder.
        return repository.api.deleteUserProfile(
            url,
            ApiHelper.buildHeaders(token, userId)
        )
    }
}
