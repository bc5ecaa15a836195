/*
 * Posts repository content for apiUrl to postItemResult; exceptions from the call reach the
 * caller.
 */
package app.viewmodel

import app.repository.contentString

internal suspend fun DetailsViewModel.customApiDetailsCoroutine(
    apiUrl: String,
    params: HashMap<String, Any>
) {
    postItemResult.value = repository.contentString(apiUrl, params)
}
