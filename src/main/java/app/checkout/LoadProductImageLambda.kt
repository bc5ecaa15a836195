/*
 * Binds one gallery image into a page view by loading its src URL with Coil into the page's
 * iv_product image view. While loading, the request shows the theme placeholder, and on failure it
 * shows the same placeholder drawable. An ImageMinHeightCallback is attached as the request
 * listener.
 */
package app.checkout

import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Image
import app.theme.ThemeColors
import coil.Coil
import coil.request.ImageRequest

class LoadProductImageLambda(
    val owner: GalleryFragment
) : (Int, Image, List<Image>, View) -> Unit {
    override fun invoke(index: Int, image: Image, list: List<Image>, view: View) {
        // The page layout must contain iv_product, because findViewById returns null when the view
        // is missing.
        val imageView = view.findViewById<ImageView>(R.id.iv_product)
        val url = image.src
        val loader = Coil.imageLoader(imageView.context)
        val builder = ImageRequest.Builder(imageView.context)
        builder.data(url)
        builder.target(imageView)
        builder.listener(ImageMinHeightCallback(imageView))
        builder.placeholder(ThemeColors.placeholderImageRes)
        // Same placeholder image is used when loading fails
        builder.error(
            ResourcesCompat.getDrawable(owner.resources, ThemeColors.placeholderImageRes, null)
        )
        // The request is enqueued asynchronously, so invoke returns before the image has loaded.
        loader.enqueue(builder.build())
    }
}
