/*
 * Loads one page of posts, either from the network or, when the device reports no connection, from
 * the local database. Offline reads happen only when AppConfig.offlineMode is set; otherwise an
 * offline call returns an empty PostsData without touching the network. Online responses are
 * parsed into PostsData and, with offline mode on, written to the custom_post or posts table along
 * with taxonomy id lists taken from the raw JSON, so later offline reads can filter by term. The
 * param map selects the table (item_type), rest base, post type and term id, while pageParams
 * carries per_page, page and search. The extension at the end wraps the call in safeApiCall for
 * the paging sources and passes an empty param map, so it always uses the posts table.
 */
package app.repository

import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.Gson
import com.google.gson.JsonArray
import app.theme2.AppConfig
import data.entities.CustomPostEntity
import data.entities.PostListEntity
import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Excerpt
import cysalix.genesismatrimony.android.network.models.postsData.Content as PostsDataContent
import cysalix.genesismatrimony.android.network.models.postsData.Excerpt as PostsDataExcerpt
import cysalix.genesismatrimony.android.network.models.postsData.PostsData
import cysalix.genesismatrimony.android.network.models.postsData.PostsDataItem
import cysalix.genesismatrimony.android.network.models.postsData.Title

suspend fun fetchPosts(
  param: HashMap<String, Any>, repository: PostListRepository, strBaseUrl: String,
  pageParams: HashMap<String, Any>
): PostsData? {
  // A missing key falls back to an empty string, but a present value that is not a String throws
  // ClassCastException.
  val term = (param["rest_base"] ?: "") as String
  val post_type = (param["post_type"] ?: "") as String
  val item_type = (param["item_type"] ?: "") as String
  // The term id used for taxonomy filtering; an empty value means no term filter.
  val id = (param["id"] ?: "") as String
  var callPosts: PostsData?
  var users = 0
  var isOfflineMode: Boolean
  // Without a network checker the call assumes it is online and goes to the network.
  if (repository.networkChecker != null) {
    isOfflineMode = !repository.networkChecker!!.isNetworkAvailable()
  } else {
    isOfflineMode = false
  }

  if (isOfflineMode) {
    // Offline: serve the posts cached in the local database
    if (AppConfig.offlineMode) {
      val postId = id
      // per_page and page must be present and numeric, because a missing value becomes the text
      // "null" and toInt throws.
      val per_page = pageParams["per_page"].toString().toInt()
      val page = pageParams["page"].toString().toInt()
      var skipLimit = 0
      if (page != 0) {
        // Row offset for a one-based page: page 3 with per_page 10 skips 20 rows, and page 0 is
        // read like page 1 with offset 0.
        skipLimit = (page * per_page) - per_page
      }
      // An empty search means no text filter, which selects the DAO methods instead of raw SQL.
      val searchName = pageParams["search"]?.toString() ?: ""
      callPosts = PostsData()
      val items = ArrayList<PostsDataItem>()
      val isCustomPost = item_type == "custom_post_type"
      if (isCustomPost) {
        // This is true only for an empty id, since an empty string never parses as an Int; a
        // non-empty id that is not numeric throws at toInt in the term branch below when there is
        // no search.
        val customPostEntities = if (postId.isEmpty() && postId.toIntOrNull() == null) {
          if (searchName.isEmpty()) {
            repository.database?.adminDao?.customPostsByRestBase(per_page, skipLimit, term)
          } else {
            // Text search within the rest base, search terms bound as arguments
            val query = (" SELECT * FROM custom_post  WHERE ((title LIKE '%' || ? || '%' OR excerpt LIKE '%' || ? || '%'" +
              " OR slug LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' ) AND rest_base = ?)" +
              " LIMIT $per_page OFFSET $skipLimit ").trimIndent()
            // LIMIT and OFFSET are interpolated from the parsed Ints, while the search text (four
            // times) and the rest base fill the five ? placeholders in order.
            repository.database?.adminDao?.customPostsRaw(
              SimpleSQLiteQuery(query, arrayOf<Any?>(searchName, searchName, searchName, searchName, term))
            )
          }
        } else if (searchName.isEmpty()) {
          // Filters by term id and rest base, with the same paging as the search branch.
          repository.database?.adminDao?.customPostsByTermId(postId.toInt(), per_page, skipLimit, term)
        } else {
          // Text search within the rest base, limited to posts tagged with the term id
          val query = (" SELECT * FROM custom_post  WHERE ((title LIKE '%' || ? || '%' OR excerpt LIKE '%' || ? || '%'" +
            " OR slug LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' ) AND rest_base = ?" +
            " AND taxonomyMap LIKE '%' || ? || '%') LIMIT $per_page OFFSET $skipLimit ").trimIndent()
          // The term id is bound as the sixth argument and matched as a substring of the stored
          // taxonomyMap column.
          repository.database?.adminDao?.customPostsRaw(
            SimpleSQLiteQuery(query, arrayOf<Any?>(searchName, searchName, searchName, searchName, term, postId))
          )
        }
        // A null result (no database or no DAO) or an empty result leaves items empty, so an empty
        // page is returned.
        if (customPostEntities != null && customPostEntities.isNotEmpty()) {
          for (customPostEntity in customPostEntities) {
            val content = PostsDataContent(
              customPostEntity.content?.protected ?: false,
              customPostEntity.content?.rendered ?: ""
            )
            val excerpt = PostsDataExcerpt(
              customPostEntity.excerpt?.protected ?: false,
              customPostEntity.excerpt?.rendered ?: ""
            )
            // Custom posts are cached with their id written as a decimal string by the online path
            // below, so it converts back to an Int here.
            val id = customPostEntity.postId.toInt()
            // A cached row with no author maps to 0.
            val authorId = customPostEntity.author ?: 0
            val title = Title(customPostEntity.title)
            items.add(
              PostsDataItem(
                author = authorId,
                content = content,
                date = customPostEntity.date,
                excerpt = excerpt,
                featuredImageSource = customPostEntity.featuredImage,
                format = customPostEntity.format,
                id = id,
                link = customPostEntity.link,
                modified = customPostEntity.modified,
                slug = customPostEntity.slug,
                status = customPostEntity.status,
                sticky = customPostEntity.sticky,
                title = title,
                type = customPostEntity.type,
                _embedded = customPostEntity.embedded
              )
            )
          }
        }
      } else {
        // Same selection logic against the posts table, without any rest_base restriction.
        val customPostEntities = if (postId.isEmpty() && postId.toIntOrNull() == null) {
          if (searchName.isEmpty()) {
            repository.database?.adminDao?.postsAll(per_page, skipLimit)
          } else {
            // Text search over all posts, search terms bound as arguments
            val query = (" SELECT * FROM posts   WHERE ((title LIKE '%' || ? || '%' OR excerpt LIKE '%' || ? || '%'" +
              " OR slug LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' ))" +
              " LIMIT $per_page OFFSET $skipLimit ").trimIndent()
            repository.database?.adminDao?.postsRaw(
              SimpleSQLiteQuery(query, arrayOf<Any?>(searchName, searchName, searchName, searchName))
            )
          }
        } else if (searchName.isEmpty()) {
          repository.database?.adminDao?.postsByTermId(postId.toInt(), per_page, skipLimit)
        } else {
          // Text search limited to posts tagged with the term id
          val query = (" SELECT * FROM posts   WHERE ((title LIKE '%' || ? || '%' OR excerpt LIKE '%' || ? || '%'" +
            " OR slug LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' ) AND taxonomyMap LIKE '%' || ? || '%')" +
            " LIMIT $per_page OFFSET $skipLimit ").trimIndent()
          repository.database?.adminDao?.postsRaw(
            SimpleSQLiteQuery(query, arrayOf<Any?>(searchName, searchName, searchName, searchName, postId))
          )
        }
        // Maps each posts row to a PostsDataItem with the same field mapping as the custom post
        // branch.
        if (customPostEntities != null && customPostEntities.isNotEmpty()) {
          for (customPostEntity in customPostEntities) {
            val content = PostsDataContent(
              customPostEntity.content?.protected ?: false,
              customPostEntity.content?.rendered ?: ""
            )
            val excerpt = PostsDataExcerpt(
              customPostEntity.excerpt?.protected ?: false,
              customPostEntity.excerpt?.rendered ?: ""
            )
            val id = customPostEntity.postId.toInt()
            val authorId = customPostEntity.author ?: 0
            val title = Title(customPostEntity.title)
            items.add(
              PostsDataItem(
                author = authorId,
                content = content,
                date = customPostEntity.date,
                excerpt = excerpt,
                featuredImageSource = customPostEntity.featuredImage,
                format = customPostEntity.format,
                id = id,
                link = customPostEntity.link,
                modified = customPostEntity.modified,
                slug = customPostEntity.slug,
                status = customPostEntity.status,
                sticky = customPostEntity.sticky,
                title = title,
                type = customPostEntity.type,
                _embedded = customPostEntity.embedded
              )
            )
          }
        }
      }
      // Items keep the row order returned by the query.
      callPosts.addAll(items)
    } else {
      // Offline with offline mode disabled: an empty page, and no network attempt.
      callPosts = PostsData()
    }
  } else {
    // Online: fetches strBaseUrl with pageParams and the default headers, keeping the raw JSON for
    // taxonomy extraction.
    val jsonElement = repository.apiInterface.getJsonData(strBaseUrl, repository.buildHeaders(), pageParams)
    callPosts = repository.parseJsonElementToPostsData(jsonElement)
    // Caching happens only when offline mode is enabled, so offline reads see only pages fetched
    // while it was on.
    if (AppConfig.offlineMode) {
      val list_cp = ArrayList<CustomPostEntity>()
      val list_p = ArrayList<PostListEntity>()
      // The same index i reads both callPosts and the raw JSON array, so the parsed items are
      // taken to line up one to one with the array elements.
      for (i in 0 until callPosts.size) {
        val mPostData = callPosts[i]
        val content = Content(
          mPostData.content?.protected ?: false,
          mPostData.content?.rendered ?: ""
        )
        val excerpt = Excerpt(
          mPostData.excerpt?.protected ?: false,
          mPostData.excerpt?.rendered ?: ""
        )
        val gson = Gson()
        val taxonomyMap: HashMap<String, List<Int>> = HashMap()
        // Taxonomy ids are extracted only when the response root is a JSON array; otherwise every
        // cached row gets an empty taxonomyMap.
        if (jsonElement is JsonArray) {
          val taxonomyIds = gson.toJsonTree(jsonElement.asJsonArray[i])
          val taxonomyMap1: HashMap<String, ArrayList<Int>> = HashMap()
          if (taxonomyIds.isJsonObject) {
            val jsonObject = taxonomyIds.asJsonObject
            // Keep the array fields that hold only numbers as taxonomy id lists
            for ((key, value) in jsonObject.entrySet()) {
              if (value.isJsonArray) {
                val jsonArray = value.asJsonArray
                // Empty arrays and arrays with any non-number element are skipped:
                // "categories":[3,7] is kept as [3,7], while "tags":[] or an array of objects is
                // dropped.
                if (jsonArray.size() != 0 && jsonArray.all {
                    !it.isJsonNull && it.isJsonPrimitive && it.asJsonPrimitive.isNumber
                  }) {
                  val termIds = ArrayList<Int>()
                  for (element in value.asJsonArray) {
                    if (element.isJsonPrimitive && element.asJsonPrimitive.isNumber) {
                      termIds.add(element.asInt)
                    }
                  }
                  taxonomyMap1[key] = termIds
                }
              }
            }
          }
          taxonomyMap.putAll(taxonomyMap1)
        }
        // The item_type from param picks the custom_post table; any other value, including the
        // empty default, goes to posts.
        if (item_type == "custom_post_type") {
          list_cp.add(
            CustomPostEntity(
              postId = (mPostData.id ?: 0).toString(),
              author = users,
              content = content,
              date = mPostData.date ?: "",
              excerpt = excerpt,
              featuredImage = mPostData.featuredImageSource,
              format = mPostData.format ?: "",
              link = mPostData.link ?: "",
              modified = mPostData.modified ?: "",
              slug = mPostData.slug ?: "",
              status = mPostData.status ?: "",
              sticky = mPostData.sticky ?: false,
              title = mPostData.title?.rendered ?: "",
              type = mPostData.type ?: "",
              embedded = mPostData._embedded,
              taxonomyMap = taxonomyMap,
              rest_base = term,
              post_type = post_type
            )
          )
        } else {
          list_p.add(
            PostListEntity(
              postId = mPostData.id.toString(),
              author = users,
              content = content,
              date = mPostData.date ?: "",
              excerpt = excerpt,
              featuredImage = mPostData.featuredImageSource,
              format = mPostData.format ?: "",
              link = mPostData.link ?: "",
              modified = mPostData.modified ?: "",
              slug = mPostData.slug ?: "",
              status = mPostData.status ?: "",
              sticky = mPostData.sticky ?: false,
              title = mPostData.title?.rendered ?: "",
              type = mPostData.type ?: "",
              embedded = mPostData._embedded,
              taxonomyMap = taxonomyMap,
            )
          )
        }
      }
      // One batch insert per fetched page; it is skipped when the database or DAO is null.
      if (item_type == "custom_post_type") {
        repository.database?.adminDao?.insertCustomPosts(list_cp)
      } else {
        repository.database?.adminDao?.insertPosts(list_p)
      }
    }
  }
  // Null is never returned on these paths: each branch assigns a PostsData.
  return callPosts
}

/** One page of posts from strBaseUrl (cache-aware, see above) wrapped as a Result for the paging sources. */
suspend fun PostListRepository.fetchPosts(strBaseUrl: String, pageParams: HashMap<String, Any>): network.Result<PostsData> =
  core.ApiHelper.safeApiCall { fetchPosts(HashMap(), this, strBaseUrl, pageParams) ?: PostsData() }
