package app.repository

import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponseItem
import network.Result

/**
 * One custom API item as a post detail. url already carries the query; params (rest_base,
 * post_type, id) name the item the way the screen's cache keys do and are not sent.
 */
suspend fun DetailsRepositoryImpl.contentString(url: String, params: HashMap<String, Any>): Result<PostDetailResponseItem> =
    safeApiCall { apiInterface.getPostDetailItem(url, buildHeaders()) }
