/*
 * Fetches product categories when online, or when there is no network checker, and with offline
 * mode on stores them in the local term table. Offline, it rebuilds responses from that table, and
 * returns an empty list when offline mode is off or no database is available.
 */
package app.repository

import app.theme2.AppConfig
import data.entities.ProductCategoryEntity
import cysalix.genesismatrimony.android.network.models.productCategory.ProductCategoryResponse

suspend fun ProductCategoryRepository.getAllCategories(endPoint: String): List<ProductCategoryResponse> {
    if (cache == null || cache.isNetworkAvailable()) {
        val headers = buildHeaders()
        val list = api.getProductCategories(endPoint, headers)
        if (AppConfig.offlineMode) {
            val categories: MutableList<ProductCategoryEntity> = mutableListOf()
            // Null fields fall back to empty children, id 0 and an empty name, so each entity gets
            // values.
            list.forEach { category ->
                categories.add(
                        ProductCategoryEntity(
                                children = category.children ?: arrayListOf(),
                                id = category.term_id ?: 0,
                                name = category.name ?: "",
                                parent = "${category.parent}"
                        )
                )
            }
            // A null database skips caching; the fetched list is returned either way.
            database?.getTermDao()?.insertProductCategories(categories) ?: return list
        }
        return list
    }
    // Offline: serve the categories cached in the local database
    if (!AppConfig.offlineMode) return emptyList()
    val list = arrayListOf<ProductCategoryResponse>()
    val categories: List<ProductCategoryEntity>? = database?.getTermDao()?.getAllProductCategories()
            ?: return emptyList()
    categories?.forEach { category ->
        list.add(ProductCategoryResponse(children = category.children, term_id = category.id, name = category.name, parent = category.parent))
    }
    return list
}
