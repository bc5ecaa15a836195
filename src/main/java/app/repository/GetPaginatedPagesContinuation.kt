/*
 * Loads one page of taxonomy items from the API, or, when the device is offline and offline mode
 * is on, from the local taxonomy table. The query map is sent with the API request and also drives
 * the offline page size and offset. The params map supplies the rest_base value that is passed to
 * the cached read and stored on each cached row. To line up, callers should give both paths the
 * same rest_base.
 */
package app.repository

import app.theme2.AppConfig
import data.entities.MainTaxonomyEntity
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import cysalix.genesismatrimony.android.network.models.pagesData.PagesDataItem
import cysalix.genesismatrimony.android.network.models.commonModel.Title

suspend fun CustomPageRepository.getPaginatedPages(sub_url: String, query: HashMap<String, Any>, params: HashMap<String, Any>): PagesData {
        // 1) نشيّك النت
        val isOnline = session?.isNetworkAvailable() != false

        // 2) أوف لاين
        if (!isOnline) {
            if (AppConfig.offlineMode) {

                // When per_page and page are present they must be Int values, or the cast throws.
                // Otherwise they default to 20 and 0.
                val perPage = (query["per_page"] ?: 20) as Int
                val page = (query["page"] ?: 0) as Int
                // rest_base must be a String when present; missing means an empty string.
                val typeId = (params["rest_base"] ?: "") as String
                val postType = (params["post_type"] ?: "") as String
                val itemType = (params["item_type"] ?: "") as String

                // Pages start at 1. Page 3 with 10 per page gives offset 20, while page 0 and page
                // 1 both give offset 0.
                val offset = if (page != 0) (page - 1) * perPage else 0
                database?.getTermDao()?.getTaxonomies(typeId, perPage, offset)?.let { cached ->
                    val list = PagesData()
                    list.addAll(cached.map { main ->
                        val id = main.id.toInt()
                        val title2 = main.name;val title = main.taxonomy;val title4 = main.slug
                        PagesDataItem(null, null, null, null, null, null, null, null, null, null, null, id, main.link, null, null, null, null, 0, null, title4, "", null, Title(title2), null, title2, title)
                    })
                    return list
                }
                // أو لو مفيش كاش
            }
            // Reached when offline mode is off, the database is missing, or no cached rows come
            // back.
            return  PagesData()
        }

        // 3) الحالة الأونلاين
        val hash = buildHeaders()
        val response = apiInterface.getPages(sub_url, hash, query)


        // 4) لو الحفظ الأوفلاين مفعّل: كاش النتيجة
        if (AppConfig.offlineMode) {
            val typeId = (params["rest_base"] ?: "") as String
            val postType = (params["post_type"] ?: "") as String
            val itemType = (params["item_type"] ?: "") as String

            val list = response.map {
                val id = it.id.toString()
                val name = it.name ?:""
                val taxonomy = it.taxonomy ?: ""
                val type = it.type ?: ""
                val slug = it.slug ?: ""
                // Null name, taxonomy, slug and link become empty strings before storing.
                MainTaxonomyEntity(id = id, slug = slug, name = name, taxonomy = taxonomy, link = it.link ?: "", rest_base = typeId)
            }
            database?.getTermDao()?.insertTaxonomies(list)
        }
        return response

    }
