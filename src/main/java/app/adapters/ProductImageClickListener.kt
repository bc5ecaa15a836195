package app.adapters

import android.view.View
import app.checkout.GalleryFragment
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Image

/**
 * A tap on a gallery thumbnail: the pager turns to that image and the strip marks it as the
 * selected one.
 */
class ProductImageClickListener(
    private val fragment: GalleryFragment,
    private val position: Int,
    private val images: List<Image>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.binding.viewPager.currentItem = position
        fragment.updateSelectedImage(position, ArrayList(images))
    }
}
