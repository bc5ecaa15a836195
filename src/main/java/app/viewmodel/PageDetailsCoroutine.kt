/*
 * Fetches page details for a user, language and slug into pageDetailResult, wrapped by
 * safeApiCall.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getPageDetails

internal suspend fun DetailsViewModel.pageDetailsCoroutine(
    userId: String,
    lang: String,
    slug: String
) {
    pageDetailResult.value = safeApiCall {
        repository.getPageDetails(userId, lang, slug)
    }
}
