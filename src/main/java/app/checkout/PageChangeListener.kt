/*
 * Tells the gallery fragment which page index is now selected, together with its current product
 * image list.
 */
package app.checkout

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener(
    val fragment: GalleryFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(i: Int) {
        fragment.updateSelectedImage(
            i,
            fragment.productImages
        )
    }
}
