/*
 * Loads the home dashboard from the network or, when the device is known to be offline, from rows
 * saved in the local database. Online results are returned as they arrive. When
 * AppConfig.offlineMode is on, they are also written to the attribute table, and the posts of blog
 * sections go to the author table, so a later offline call can rebuild the list. The offline path
 * maps each saved DashboardItemEntity back into a DashboardDataItem field by field, mirroring the
 * write.
 */
package app.repository

import app.theme2.AppConfig
import data.entities.DashboardItemEntity
import data.entities.PostDetailsEntity
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Excerpt

class HomeAsyncDashboardCoroutine(
    private val repository: HomeRepository,
    private val url: String
) {
    /**
     * Returns null when offline and the database, its DAO or the stored rows are missing, or when
     * reading them throws.
     */
    suspend operator fun invoke(): DashboardData? {
        // When repository.cache is null the connectivity check is skipped and the network path
        // runs.
        val networkChecker = repository.cache
        // Without a connection the dashboard is read back from the local database
        return if (networkChecker != null && !networkChecker.isNetworkAvailable()) {
            try {
                repository.database?.getAttributeDao()?.getAll()?.let { attributes ->
                    DashboardData().apply {
                        addAll(attributes.map { entity ->
                            DashboardDataItem(
                                enable = entity.enable,
                                item_type = entity.itemType,
                                label = entity.label,
                                position = entity.position,
                                style = entity.style,
                                value = entity.value
                            )
                        })
                    }
                }
            } catch (e: Exception) {
                // Read errors are printed and swallowed, so the caller gets null instead of an
                // exception.
                e.printStackTrace()
                null
            }
        } else {
            // Only this network call sits outside a try block, so its failures reach the caller. A
            // null result skips caching and is returned as null.
            repository.api.getDashboard(path = url, headers = repository.buildHeaders())
                ?.also { dashboardData ->
                    if (AppConfig.offlineMode) {
                        try {
                            repository.database?.apply {
                                // Old rows are cleared first, so the table holds only the latest
                                // dashboard and not a mix with earlier entries.
                                getAttributeDao()?.deleteAll()
                                val entities = dashboardData.map { item ->
                                    DashboardItemEntity(
                                        item.enable,
                                        item.item_type,
                                        item.label,
                                        item.position,
                                        item.style,
                                        item.value
                                    ).also { entity ->
                                        if (item.item_type == "new_blogs" || item.item_type == "sticky_blogs") {
                                            // Only the two blog section types have their posts
                                            // saved. Each post in item.value becomes a
                                            // PostDetailsEntity, and a null link, slug, status,
                                            // modified, title or image is stored as an empty
                                            // string. For example, a new_blogs item with 5 posts
                                            // adds 5 author rows before any attribute row is
                                            // inserted.
                                            getAuthorDao()?.insertAll(item.value?.map {
                                                PostDetailsEntity(
                                                    it.id.toString(),
                                                    it.author,
                                                    Content(
                                                        `protected` = it.content.protected,
                                                        rendered = it.content.rendered
                                                    ),
                                                    it.date,
                                                    Excerpt(rendered = it.excerpt.rendered),
                                                    it.featuredImageSource ?: "",
                                                    it.format,
                                                    it.link ?: "",
                                                    it.modified ?: "",
                                                    it.slug ?: "",
                                                    it.status ?: "",
                                                    it.sticky,
                                                    it.title.rendered ?: "",
                                                    it.type,
                                                    null
                                                )
                                            }.orEmpty())
                                        }
                                    }
                                }
                                // All attribute rows go in with one insertAll after the mapping;
                                // for example, a 3 item dashboard yields 3 rows.
                                getAttributeDao()?.insertAll(entities)
                            }
                        } catch (e: Exception) {
                            // A failed write is only printed; the fresh data is still returned.
                            e.printStackTrace()
                        }
                    }
                }
        }
    }
}
