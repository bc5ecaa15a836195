package app.adapters

import app.theme.ThemeColors
import coil.request.ErrorResult
import coil.request.ImageRequest

/**
 * Shows the theme placeholder in a popular-blog row when its image fails to load.
 */
class BlogImageListener(
    private val holder: PopularBlogAdapter.PopularBlogViewHolder
) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        holder.binding.ivGridPost.setImageResource(ThemeColors.placeholderImageRes)
    }
}
