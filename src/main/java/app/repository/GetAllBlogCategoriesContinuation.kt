/*
 * Loads blog categories from the API and, with offline mode on, copies them into the local term
 * table. Without network, a non-null session makes it answer from that table instead, or with an
 * empty list when offline mode is off; a null session counts as online.
 */
package app.repository

import app.theme2.AppConfig
import data.entities.BlogCategoryEntity
import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategories
import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategoriesItem

suspend fun BlogCategoryRepository.getAllBlogCategories(endPoint: String): BlogCategories {
    // Offline: serve the categories cached in the local database
    if (session != null && !session.isNetworkAvailable()) {
        val result = BlogCategories()
        if (AppConfig.offlineMode) {
            // A null database or DAO returns the still empty result.
            database?.getTermDao()?.getAllBlogCategories()?.let { entities ->
                result.addAll(entities.map {
                    BlogCategoriesItem(it.children, 0, term_id = it.id.toInt(), name = it.name, parent = it.parent,
                            slug = it.slug, taxonomy = it.taxonomy)
                })
            } ?: return result
        }
        return result
    }

    val headers = buildHeaders()
    val response = apiInterface.getBlogCategories(endPoint, headers)
    if (!AppConfig.offlineMode) {
        return response
    }

    val entities = mutableListOf<BlogCategoryEntity>()
    response.forEach {
        entities.add(BlogCategoryEntity("${it.term_id}", it.name, it.parent, "", it.taxonomy, it.slug, it.children))
    }
    // Without a database, caching is skipped but the fetched response is still returned.
    database?.getTermDao()?.insertBlogCategories(entities) ?: return response
    return response
}
