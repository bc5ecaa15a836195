/*
 * Coil listener that, after an image loads, sets the banner image's minimum and maximum height to
 * 0.568 of its current width, so 1000 px wide gives 568 px.
 */
package app.adapters

import coil.request.ImageRequest
import coil.request.SuccessResult

class AspectRatioImageListener(
    private val holder: BlogBannerAdapter.BlogBannerViewHolder) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        holder.binding.bannerImage.minimumHeight = (holder.binding.bannerImage.width * .568).toInt()
        holder.binding.bannerImage.maxHeight = (holder.binding.bannerImage.width * .568).toInt()
    }
}
