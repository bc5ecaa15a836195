package app.repository

suspend fun ReviewsRepository.getAllReviews(
    endPoint: String,
    queryParams: HashMap<String, Any>
): List<ReviewsResponse> {
    // Query parameters are passed through unchanged; headers carry no token.
    return api.getReviews(endPoint, queryParams, buildHeaders())
}
