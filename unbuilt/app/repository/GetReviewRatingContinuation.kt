package app.repository

suspend fun ReviewsRepository.getReviewRating(
    productId: String,
    queryParams: HashMap<String, Int>
): List<ProductItem?>? {
    // Both the list and its items may be null; callers must check each.
    return api.getReviewRating(productId, queryParams, buildHeaders())
}
