/*
 * Holds the api, the optional database and the network checker used for post list requests, and
 * converts raw JSON responses into PostsData with Gson.
 */
package app.repository

import core.ApiHelper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import cysalix.genesismatrimony.android.base.AppDatabase
import cysalix.genesismatrimony.android.network.models.postsData.PostsData
import network.ApiService
import network.NetworkChecker

class PostListRepository(
    val apiInterface: ApiService,
    val database: AppDatabase?,
    val networkChecker: NetworkChecker?
) : ApiHelper() {

    fun parseJsonElementToPostsData(jsonElement: JsonElement): PostsData {
        val gson = Gson()
        // TypeToken's constructor is protected, so an anonymous subclass is needed. A new Gson is
        // built on each call.
        val type = object : TypeToken<PostsData>() {}.type
        return gson.fromJson(jsonElement, type)
    }
}
