package app.checkout

import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Image
import app.theme.ThemeColors

/**
 * Binds one gallery item by loading its image into the product ImageView.
 */
class LoadProductImageLambda(
    val owner: GalleryFragment
) : (Int, Image, List<Image>, View) -> Unit {
    override fun invoke(index: Int, image: Image, list: List<Image>, view: View) {
        val imageView = view.findViewById<ImageView>(R.id.iv_product)
        val url = image.src
        val loader = a6.a_2.i(imageView.context)
        val builder = l6.f_2.a_2(imageView.context)
        builder.c = url
        builder.e(imageView)
        // Sets the callback before the request is built, so it applies to this load.
        builder.e = ImageMinHeightCallback(imageView)
        // The placeholder shows while loading, so the view does not sit empty.
        builder.c(ThemeColors.placeholderImageRes)
        // Same placeholder image is used when loading fails
        builder.b(
            ResourcesCompat.getDrawable(owner.resources, ThemeColors.placeholderImageRes, null)
        )
        // The request is only queued here, after every option has been set.
        loader.a(builder.a())
    }
}
