/*
 * Turns a click callback that receives a position and a view into an image-click event that also
 * carries the block's full list of image URLs.
 */
package app.pages

import android.view.View

import com.obvomex.baselibrary.custompages.AMSPageDetailView

class PageDetailClickListener(
    private val detailView: AMSPageDetailView,
    private val imageUrls: List<String>
) : (Int, View) -> Unit {
    override operator fun invoke(position: Int, view: View) {
        detailView.listener?.onImageClick(position, view, imageUrls)
    }
}
