package app.repository

class HomeUserProfileCoroutine(
    private val repository: HomeRepository,
    private val url: String,
    private val userId: String
) {
    /**
     * Headers carry the user id so the profile returned belongs to that user.
     */
    suspend operator fun invoke(): Any {
        return repository.api.getUserProfile(url, repository.buildHeaders(userId))
    }
}
