package app.menu.dao

import data.entities.PostDetailsEntity

/**
 * The cached post details (table post_details); implemented by PostDao_Impl.
 */
interface PostDao {
    /** Stores the posts, replacing stored posts with the same id. */
    fun insertAll(posts: List<PostDetailsEntity>)

    /** The stored post with this id (an empty list when it is not stored). */
    fun getPostById(postId: Int): List<PostDetailsEntity>
}
