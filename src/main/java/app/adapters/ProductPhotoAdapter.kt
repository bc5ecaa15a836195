/*
 * Shows product images in a RecyclerView, with each cell wrapped in a shimmer placeholder. Each
 * bind starts the shimmer and reshapes the image view's aspect ratio and scale type from the
 * product settings in defaultData. It then loads the image and stops and hides the shimmer when
 * the request succeeds or fails. Tapping an image reports its position together with the adapter's
 * current list. onListUpdated replaces that list with a copy and redraws every row.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Image
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.databinding.ShimmerProductBinding
import app.theme.ThemeColors

/**
 * Recycler view adapter for product photos
 *
 * Parameters:
 *
 * images ArrayList<Image> - the product images
 * defaultData DefaultData - holds the theme settings for the image ratio and scale type
 * onImageClicked (Int, ArrayList<Image>) -> Unit - click listener for when the user selects an image
 **/
class ProductPhotoAdapter(
    var images: ArrayList<Image>,
    val defaultData: DefaultData,
    val onImageClicked: (Int, ArrayList<Image>) -> Unit
) :
    RecyclerView.Adapter<ProductPhotoAdapter.ProductPhotoViewHolder>() {
    /**
     * On create view holder
     *
     * Initialize the views and layout elements
     */
    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductPhotoViewHolder {

        return ProductPhotoViewHolder(
            ShimmerProductBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }


    override fun onBindViewHolder(holder: ProductPhotoViewHolder, position: Int) {
        val item = images[position]

        with(holder.binding) {
            // A recycled holder may have had its shimmer set to GONE by an earlier load, so it is
            // shown again on each bind.
            shimmerViewContainer.visibility = View.VISIBLE

            shimmerViewContainer.startShimmer()

            // Cloning copies the layout's current constraints, so only the image's dimension ratio
            // changes when applyTo writes the set back below.
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)

            // Ratio rule: a null or empty image_ratio_on_detail_page gives "1:1". Any other
            // string, for example "4:3", is passed to setDimensionRatio unchanged.
            if (defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page == null) {
                constraintSet.setDimensionRatio(
                    ivProduct.id,
                    "1:1"
                )
            } else {
                defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page?.let {
                    if (it.isNotEmpty())
                        constraintSet.setDimensionRatio(
                            ivProduct.id,
                            it
                        )
                    else {
                        constraintSet.setDimensionRatio(
                            ivProduct.id,
                            "1:1"
                        )
                    }
                }

            }

            constraintSet.applyTo(constraintLayout)

            // Scale rule: show_center_crop_images_on_detail_page equal to 1 gives CENTER_CROP.
            // Null or any other value, such as 0 or 2, gives FIT_CENTER.
            if (defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_detail_page == null) {
                ivProduct.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                if (defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_detail_page == 1)
                    ivProduct.scaleType = ImageView.ScaleType.CENTER_CROP
                else
                    ivProduct.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            val placeholderImageRes = ThemeColors.placeholderImageRes
            // An empty src loads the placeholder resource directly, without a network request and
            // without the listener below.
            if (item.src.isEmpty()) {
                ivProduct.load(placeholderImageRes)
            } else {
                ivProduct.load(item.src) {
                    placeholder(placeholderImageRes)
                    // Hides the shimmer once loading has finished
                    listener(object : ImageRequest.Listener {
                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            shimmerViewContainer.stopShimmer()
                            shimmerViewContainer.visibility = View.GONE
                        }

                        // On failure the placeholder is set explicitly, so the cell shows the
                        // themed image instead of an empty view.
                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            shimmerViewContainer.stopShimmer()
                            shimmerViewContainer.visibility = View.GONE
                            ivProduct.setImageResource(placeholderImageRes)
                        }
                    })
                }
            }

            // The position is captured at bind time, and the callback receives it together with
            // the adapter's current images list.
            ivProduct.setOnClickListener {
                onImageClicked(position, images)
            }
        }
    }

    /**
     * The product photo view holder
     **/
    class ProductPhotoViewHolder(val binding: ShimmerProductBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Get item count
     *
     * Get the total items in the list
     * @return Int
     */
    override fun getItemCount(): Int {
        return images.size
    }


    /** Shows a new product's images in place of the current ones. */
    fun onListUpdated(images: List<Image>) {
        // Copying into a new ArrayList means later changes to the caller's list do not reach the
        // adapter. notifyDataSetChanged then rebinds every visible row, because no item-level
        // change is reported.
        this.images = ArrayList(images)
        notifyDataSetChanged()
    }
}
