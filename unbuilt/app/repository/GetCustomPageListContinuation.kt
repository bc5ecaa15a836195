package app.repository

suspend fun CategoryRepository.getCustomPageList(endPoint: String): CustomPageResponse {
    // Always fetched online; nothing here is cached.
    return api.getCustomPageList(endPoint, buildHeaders())
}
