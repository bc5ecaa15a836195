package app.repository

import app.theme2.AppConfig
import data.entities.PageDetailsEntity
import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Title
import cysalix.genesismatrimony.android.network.models.pageDetailResponse.PageDetailResponse
import cysalix.genesismatrimony.android.network.models.pageDetailResponse.PageDetailResponseItem

/**
 * Gets the details of a single page.
 * Without network the page is read from the local cache when caching is enabled,
 * otherwise the first loaded page is stored in the local cache when caching is enabled.
 * param url                         string      endpoint of the request
 * param pageId                      string      page id, sent as "include[]" and "page_id"
 * param pageTitle                   string      page title, sent as "page_title" when not empty
 */
suspend fun DetailsRepositoryImpl.getPageDetails(url: String, pageId: String, pageTitle: String): PageDetailResponse {
    // The offline branch is taken only when a cache object exists and reports no network. With no
    // cache object the request is always sent.
    if (cache != null && !cache.isNetworkAvailable()) {
        if (AppConfig.offlineMode) {
            // A missing database, missing DAO or null result falls through to an empty response. A
            // found but empty list gives an empty response as well.
            database?.getTermDao()?.getPageById(pageId)?.let {
                val detailResponse = PageDetailResponse()
                val list = ArrayList<PageDetailResponseItem>()
                for (detailsEntity in it) {
                    // Fields the cache does not store are filled with empty strings, zeros, nulls
                    // or bare Any() placeholders. Readers of a cached item must not rely on them.
                    list.add(
                        PageDetailResponseItem(
                            null,
                            Any(),
                            Any(),
                            0,
                            "",
                            detailsEntity.content,
                            "",
                            "",
                            null,
                            0,
                            null,
                            detailsEntity.page_id.toInt(),
                            detailsEntity.link ?: "",
                            0,
                            Any(),
                            "",
                            "",
                            detailsEntity.parent_id,
                            "",
                            detailsEntity.slug ?: "",
                            detailsEntity.status ?: "",
                            "",
                            detailsEntity.title ?: Title(""),
                            detailsEntity.type ?: ""
                        )
                    )
                }
                detailResponse.addAll(list)
                return detailResponse
            }
        }
        // Offline with caching off, or with no cached row, the caller gets an empty response
        // rather than null.
        return PageDetailResponse()
    } else {
        val headers = buildHeaders()
        val params = LinkedHashMap<String, String>()
        // The same id is sent under two keys. LinkedHashMap keeps them in insertion order, so
        // page_title, when present, comes last.
        params["include[]"] = pageId
        params["page_id"] = pageId
        if (pageTitle.isNotEmpty()) {
            params["page_title"] = pageTitle
        }

        val response = apiInterface.getPageDetail(url, headers, params)

        response.let {
            // Only the first page of the response is cached
            if (AppConfig.offlineMode && it.size > 0) {
                // The cast to Content throws if the content field holds any other type. Nothing
                // here catches it, so the fetched response would be lost.
                val detailsEntity = PageDetailsEntity(
                    page_id = it[0].id.toString(),
                    title = it[0].title ?: Title(""),
                    status = it[0].status ?: "",
                    parent_id = it[0].parent,
                    type = it[0].type ?: "",
                    slug = it[0].slug ?: "",
                    content = it[0].content as Content,
                    link = it[0].link
                )
                database?.getTermDao()?.insert(detailsEntity)
            }
        }
        return response
    }
}
