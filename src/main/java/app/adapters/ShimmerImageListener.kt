/*
 * Coil listener for a product photo that ends the loading shimmer on either outcome by stopping it
 * and hiding its container. On error it also loads the given placeholder resource into the same
 * image view, so a failed photo is never left blank.
 */
package app.adapters

import android.view.View
import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class ShimmerImageListener(private val holder: ProductPhotoAdapter.ProductPhotoViewHolder, private val placeholderResId: Int) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        /**stopping shimmer*/
        holder.binding.shimmerViewContainer.stopShimmer()
        holder.binding.shimmerViewContainer.visibility = View.GONE
        holder.binding.ivProduct.load(placeholderResId)
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        /**stopping shimmer*/
        holder.binding.shimmerViewContainer.stopShimmer()
        holder.binding.shimmerViewContainer.visibility = View.GONE
    }
}
