/*
 * Loads a custom menu for a location, serving it from the local database when the network is down
 * and offline mode is on. Otherwise it fetches from the API and, in offline mode, saves the result
 * to the primary or secondary menu table picked by usePrimaryTable. That saved copy is what a
 * later offline call reads back.
 */
package app.repository

import data.entities.SecondaryMenuEntity
import data.entities.PrimaryMenuEntity
import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenu
import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenuItem
import app.theme2.AppConfig

suspend fun MenuRepository.getMenuData(token: String, menuLocation: String, usePrimaryTable: Boolean): CustomMenu? {

    // With a null cache the network check is skipped and the API is always called.
    val cacheNotNull = cache
    // Without network, fall back to the cached menus when offline mode is enabled
    if (cacheNotNull != null && !cacheNotNull.isNetworkAvailable()) {
        if (AppConfig.offlineMode) {
            // Secondary rows are mapped to PrimaryMenuEntity so both tables share one conversion
            // below.
            val menuList = if (usePrimaryTable) database?.getAboutDao()?.getPrimaryMenu() else database?.getAboutDao()?.getSecondaryMenu()?.map { PrimaryMenuEntity(it.menuId, it.title, it.type, it.`object`, it.objectId, it.postType, it.url, it.children) }
            // A missing database or empty table gives an empty menu, not null.
            if (menuList.isNullOrEmpty()) return CustomMenu()
            val nullMenuResponse = CustomMenu()
            val primaryMenuResponse = menuList.map {
                // The toInt call relies on menuId having been stored from ID.toString below, for
                // example 42 becomes "42" and then 42 again.
                CustomMenuItem(ID = it.menuId.toInt(), title = it.title, type = it.type, `object` = it.`object`, object_id = it.objectId, url = it.url, post_type = it.postType, children = it.children)
            }
            nullMenuResponse.addAll(primaryMenuResponse)
            return nullMenuResponse
        } else {
            return CustomMenu()
        }
    }
    val primaryMenuResponse: CustomMenu = api.getCustomMenu(token, buildHeaders(), menuLocation)
    // The cache is written only after a fetch, so it reflects the last online response.
    if (AppConfig.offlineMode) {
        if (usePrimaryTable) {
            val list = ArrayList<PrimaryMenuEntity>()
            primaryMenuResponse.forEach { list.add(PrimaryMenuEntity(menuId = it.ID.toString(), title = it.title, type = it.type, `object` = it.`object`, objectId = it.object_id, postType = it.post_type, url = it.url, children = it.children)) }
            database?.getAboutDao()?.insertPrimaryMenu(list)
        } else {
            val list = ArrayList<SecondaryMenuEntity>()
            primaryMenuResponse.forEach { list.add(SecondaryMenuEntity(menuId = it.ID.toString(), title = it.title, type = it.type, `object` = it.`object`, objectId = it.object_id, postType = it.post_type, url = it.url, children = it.children)) }
            database?.getAboutDao()?.insertSecondaryMenu(list)
        }
    }
    // The API response is returned whether or not it was cached.
    return primaryMenuResponse
}
