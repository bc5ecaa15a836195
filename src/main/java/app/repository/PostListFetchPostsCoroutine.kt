/*
 * Requests posts as raw JSON from the repository's apiInterface with the given query parameters.
 * It then turns that JSON into PostsData with the repository's Gson parser.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.postsData.PostsData

class PostListFetchPostsCoroutine(
    private val repository: PostListRepository,
    private val url: String,
    private val queryParams: HashMap<String, Any>
) {
    suspend operator fun invoke(): PostsData {
        val response = repository.apiInterface.getJsonData(
            url,
            repository.buildHeaders(),
            queryParams
        )
        return repository.parseJsonElementToPostsData(response)
    }
}
