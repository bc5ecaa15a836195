/*
 * Returns the details of one post, from the local cache when a cache is present but reports no
 * network, and from the API in every other case. The offline path needs AppConfig.offlineMode and
 * rebuilds a PostDetailResponse from the first stored row for the id in params["include[]"],
 * returning null when nothing can be read or an exception occurs. The online path always returns
 * the API response and, when offlineMode is on, also writes every returned post to the author DAO.
 */
package app.repository

import app.theme2.AppConfig
import data.entities.PostDetailsEntity
import cysalix.genesismatrimony.android.network.models.commonModel.Excerpt
import cysalix.genesismatrimony.android.network.models.postDetailResponse.Content
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponse
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponseItem
import cysalix.genesismatrimony.android.network.models.postDetailResponse.Title

/**
 * Gets the details of a single post.
 * Without network the post is read from the local cache when caching is enabled,
 * otherwise the loaded posts are stored in the local cache when caching is enabled.
 * param url                         string      endpoint of the request
 * param params                      map         request parameters, "include[]" holds the post id
 */
suspend fun DetailsRepositoryImpl.getPostDetails(url: String, params: HashMap<String, Any>): PostDetailResponse? {
    // A null cache skips this branch, so the request goes to the network even when offline.
    if (cache != null && !cache.isNetworkAvailable()) {
        if (AppConfig.offlineMode) {
            try {
                // The id comes from the string form of the value, so 42 or "42" both give 42,
                // while a missing key gives "null" and toInt throws, which the catch below turns
                // into a null result.
                database?.getAuthorDao()?.getPostById(params["include[]"].toString().toInt())
                    ?.let {
                        val detailResponse = PostDetailResponse()
                        val list = ArrayList<PostDetailResponseItem>()

                        // An empty query result still returns an empty, non-null response; only
                        // the first row is used when several match.
                        if (it.isNotEmpty()) {
                            val item = it.first()

                            list.add(
                                PostDetailResponseItem(
                                    author = item.author,
                                    content = Content(
                                        item.content?.protected ?: false,
                                        item.content?.rendered
                                    ),
                                    date = item.date,
                                    excerpt = cysalix.genesismatrimony.android.network.models.postDetailResponse.Excerpt(
                                        item.excerpt?.protected ?: false,
                                        item.excerpt?.rendered ?: ""
                                    ),
                                    featuredImageSource = item.featuredImage,
                                    format = item.format,
                                    id = item.postId.toInt(),
                                    link = item.link,
                                    modified = item.modified,
                                    slug = item.slug,
                                    status = item.status,
                                    sticky = item.sticky,
                                    title = Title(item.title),
                                    type = item.type,
                                    _embedded = item.embedded
                                )
                            )
                        }
                        detailResponse.addAll(list)
                        // This return inside let leaves getPostDetails itself, so the null return
                        // below runs only when the DAO chain yields null.
                        return detailResponse
                    }
                // Reached when database, getAuthorDao or getPostById gives null.
                return null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached when offlineMode is off or an exception was caught above.
        return null
    } else {
        val headers = buildHeaders()
        // Failures of this call are not caught here and reach the caller.
        val response = apiInterface.getPostDetail(url, headers, params)

        response.let {
            // Nothing is cached when offlineMode is off; the response is returned unchanged either
            // way.
            if (AppConfig.offlineMode) {
                val detailsEntities = ArrayList<PostDetailsEntity>()

                try {

                    for (detailsResponses in it) {
                        // Missing fields are stored as defaults, for example a null id becomes the
                        // key "0" and a null title becomes "".
                        val detailsEntity = PostDetailsEntity(
                            (detailsResponses.id ?: 0).toString(),
                            detailsResponses.author,
                            cysalix.genesismatrimony.android.network.models.commonModel.Content(
                                detailsResponses.content?.protected ?: false,
                                detailsResponses.content?.rendered ?: ""
                            ),
                            detailsResponses.date ?: "",
                            Excerpt(
                                detailsResponses.excerpt?.protected ?: false,
                                detailsResponses.excerpt?.rendered ?: ""
                            ),
                            detailsResponses.featuredImageSource,
                            detailsResponses.format ?: "",
                            detailsResponses.link ?: "",
                            detailsResponses.modified ?: "",
                            detailsResponses.slug ?: "",
                            detailsResponses.status ?: "",
                            detailsResponses.sticky ?: false,
                            detailsResponses.title?.rendered ?: "",
                            detailsResponses.type ?: "",
                            detailsResponses._embedded
                        )
                        detailsEntities.add(detailsEntity)
                    }

                    // All rows are inserted in one call after the loop, so a failure while mapping
                    // any item leaves none of them stored.
                    database?.getAuthorDao()?.insertAll(detailsEntities)
                } catch (e: Exception) {
                    // Caching errors are only printed; the network response is still returned.
                    e.printStackTrace()
                }
            }
        }
        return response
    }
}
