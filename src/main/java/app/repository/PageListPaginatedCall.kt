/*
 * Loads one page of the pages list. It goes to the server when a network is available or no
 * NetworkChecker is set. Otherwise it reads from the local database, but only when
 * AppConfig.offlineMode is on. In offline mode, server results are also written to the database so
 * that later offline reads can return them through toPagesData.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.commonModel.Title
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import cysalix.genesismatrimony.android.network.models.pagesData.PagesDataItem
import data.entities.PagesEntity
import app.theme2.AppConfig

class PageListPaginatedCall(
    private val repository: PageListRepositoryImpl,
    private val endpoint: String,
    private val params: HashMap<String, Any>
) {

    suspend operator fun invoke(): PagesData? {
        // A null checker counts as online, so the request goes to the server.
        val isServerCall = repository.cache == null || repository.cache!!.isNetworkAvailable()
        if (!isServerCall) {
            // Offline: serve the requested page from the local database
            if (AppConfig.offlineMode) {
                val perPage = params["per_page"] as Int? ?: 20
                val page = params["page"] as Int? ?: 0
                // Pages 0 and 1 both start at offset 0; for example, page 3 with 20 per page skips
                // 40 rows.
                val offset = if (page == 0) 0 else (page - 1) * perPage
                return repository.database
                    ?.getTermDao()
                    ?.getPagesPaginated(perPage, offset)?.toPagesData()
            }
            // When offline with offlineMode off, the result is null rather than an error.
            return null
        }


        val response = repository.api.getPages(endpoint, repository.buildHeaders(), params)

        if (AppConfig.offlineMode) {
            // Store the fetched pages for offline use
            repository.database?.getTermDao()?.insertPages(response.map {
                // Missing fields get defaults before storage, and a null id is stored as the
                // string "0".
                PagesEntity(
                    it.id?.toString() ?: "0",
                    it.title ?: Title(""),
                    it.status ?: "",
                    it.parent ?: 0,
                    it.type ?: "",
                    it.slug ?: "",
                )
            })
        }
        return response
    }

    private fun List<PagesEntity>.toPagesData(): PagesData {
        return PagesData().apply {
            addAll(this@toPagesData.map {
                PagesDataItem(
                    id = it.page_id.toInt(),
                    title = it.title,
                    slug = it.slug,
                    status = it.status,
                    type = it.type,
                    parent = it.parent_id
                )
            })
        }
    }
}
