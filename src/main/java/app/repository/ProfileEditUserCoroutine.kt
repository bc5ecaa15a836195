/*
 * Posts a map of profile fields for one user to the repository's api and returns the profile data
 * the server sends back.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData

class ProfileEditUserCoroutine(
    private val repository: ProfileRepository,
    private val url: String,
    private val userId: String,
    private val profileData: HashMap<String, Any>
) {
    suspend operator fun invoke(): UserProfileData {
        // userId only feeds the header builder; the fields themselves travel in profileData.
        return repository.api.postUserProfile(
            url,
            repository.buildHeaders(userId),
            profileData
        )
    }
}
