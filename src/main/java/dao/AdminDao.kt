package dao

import androidx.sqlite.db.SupportSQLiteQuery
import data.entities.CustomPostEntity
import data.entities.PostListEntity

/**
 * The cached post lists: blog posts (table posts) and custom post types (table custom_post);
 * implemented by AdminDao_Impl. Inserts replace stored posts with the same id. A term id matches
 * the posts whose taxonomyMap lists it.
 */
interface AdminDao {
    fun insertPosts(posts: List<PostListEntity>)

    fun postsAll(perPage: Int, offset: Int): List<PostListEntity>

    fun postsByTermId(termId: Int, perPage: Int, offset: Int): List<PostListEntity>

    /** A caller-built SELECT on posts (the search queries). */
    fun postsRaw(query: SupportSQLiteQuery): List<PostListEntity>

    fun insertCustomPosts(posts: List<CustomPostEntity>)

    fun customPostsByRestBase(perPage: Int, offset: Int, restBase: String): List<CustomPostEntity>

    fun customPostsByTermId(termId: Int, perPage: Int, offset: Int, restBase: String): List<CustomPostEntity>

    /** A caller-built SELECT on custom_post (the search queries). */
    fun customPostsRaw(query: SupportSQLiteQuery): List<CustomPostEntity>
}
