package app.adapters

/**
 * Callback that writes a resolved blog title into a popular-blog row.
 */
class BlogTitleSetter(
    val holder: PopularBlogAdapter.PopularBlogViewHolder
) : (String) -> Unit {
    override fun invoke(title: String) {
        holder.binding.tvGridPostDescription.text = title
    }
}
