package app.checkout

import android.view.View
import android.widget.ImageView
import app.adapters.ProductImageClickListener
import app.theme.ThemeColors
import coil.Coil
import coil.request.ImageRequest
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Image

/**
 * Binds one gallery thumbnail and opens the full gallery at this position when tapped.
 */
class ProductImageBinder(private val clickHandler: GalleryFragment) : Function4<Int, Image, List<Image>, View, Unit> {
    override fun invoke(p1:Int, p2:Image, p3:@JvmSuppressWildcards List<Image>, p4:View){
        val position =p1
        val image =p2
        val galleryImages =p3
        val itemView =p4
        val ivProduct = itemView.findViewById(R.id.iv_product) as ImageView
        val imageUrl = (image).thumbnail
        val imageLoader = Coil.imageLoader(ivProduct.context)
        // The placeholder shows until the thumbnail loads, and stays if loading fails.
        val request = ImageRequest.Builder(ivProduct.context).data(imageUrl).target(ivProduct).placeholder(ThemeColors.placeholderImageRes).build()
        imageLoader.enqueue(request)
        // Passes the whole list with the position, so the handler can open the gallery at the
        // tapped image.
        ivProduct.setOnClickListener(
            ProductImageClickListener(clickHandler, position, galleryImages)
        )
    }


}
