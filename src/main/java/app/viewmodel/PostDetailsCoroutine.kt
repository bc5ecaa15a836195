/*
 * Fetches the details of a post type with the given query params into postDetailResult, wrapped by
 * safeApiCall.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getPostDetails

internal suspend fun DetailsViewModel.postDetailsCoroutine(
    postType: String,
    params: HashMap<String, Any>,
    showLikes: Boolean
) {
    postDetailResult.value = safeApiCall {
        repository.getPostDetails(postType, params)
    }
}
