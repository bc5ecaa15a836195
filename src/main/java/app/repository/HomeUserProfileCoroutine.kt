/*
 * Fetches one user's profile from the repository's api at the given url, passing the userId into
 * the header builder.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData

class HomeUserProfileCoroutine(
    private val repository: HomeRepository,
    private val url: String,
    private val userId: String
) {
    suspend operator fun invoke(): UserProfileData {
        return repository.api.getUserProfile(url, repository.buildHeaders(userId))
    }
}
