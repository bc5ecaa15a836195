/*
 * Loads a category list for a URL from the API, or, when the device is offline and offline mode is
 * on, from the local term table. After each online fetch in offline mode, the results are written
 * to that term table so a later offline call has rows to read.
 */
package app.repository

import app.theme2.AppConfig
import data.entities.TermEntity
import cysalix.genesismatrimony.android.network.models.customApi.pages.CustomPageList
import cysalix.genesismatrimony.android.network.models.customApi.pages.CustomPageListItem

suspend fun CustomPageRepository.getAllBlogCategories(sub_url: String): CustomPageList {
        // 1) نشيّك النت
        val isOnline = session?.isNetworkAvailable() != false

        if (!isOnline) {
            // 2) لو أوف لاين + الحفظ الأوفلاين مفعّل
            if (AppConfig.offlineMode) {
                // If the database or DAO is missing, or the DAO yields null, control falls through
                // to the empty list below.
                database?.getTermDao()?.getAllTerms()?.let { cached ->
                    val list = CustomPageList()
                    list.addAll(cached.map { main ->
                        val id = main.id.toInt()
                        val id2 = main.id.toInt()
                        val title2 = main.name;val parent = main.parent;val link= main.link;val title3 = main.slug;val title = main.taxonomy
                        CustomPageListItem(null, null, 0, null, id2, id, link, null, title2, parent, title3, title)
                    })
                    return list
                }
            }
            // أو لو مفيش كاش
            return  CustomPageList()
        }

        // 3) الحالة الأونلاين
        val hash = buildHeaders()
        val response = apiInterface.getCustomPages(sub_url, hash)

            // 4) لو الحفظ الأوفلاين مفعّل: كاش النتيجة
            if (AppConfig.offlineMode) {
                val list = response.map {
                    // term_id is stored as text, for example 42 becomes "42", and the offline path
                    // turns it back into an Int.
                    val id = it.term_id.toString()
                    val name = it.name
                    val parent = it.parent
                    // A null link is stored as an empty string.
                    val link = it.link ?:""
                    val taxonomy = it.taxonomy
                    val slug = it.slug
                    TermEntity(id = id, name = name, parent = parent, link = link, taxonomy = taxonomy, slug = slug)
                }
                database?.getTermDao()?.insertTerms(list)
            }

    // The API response is returned as fetched, whether or not it was cached.
    return response
        }
