package app.checkout

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.extensions.ToastUtils
import app.util.Utils

/**
 * Scroll listener of the product screen: while the product images are on screen the floating cart
 * (and wishlist) buttons replace the title bar; once they scroll away the title bar comes back.
 */
class ProductScrollListener(private val fragment: ProductDetailFragment) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        val binding = fragment.binding
        if (binding.vpImages.getLocalVisibleRect(Rect())) {
            binding.titleBar.setStatusHeight(0f)
            binding.titleBar.setTitleVisibility(View.GONE)
            binding.clCart.visibility = View.VISIBLE
            ToastUtils.setVisible(
                binding.clWishlist,
                Utils.isReady && ToastUtils.isEnabled(fragment.defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page)
            )
        } else {
            binding.clCart.visibility = View.GONE
            binding.clBack.visibility = View.GONE
            binding.clWishlist.visibility = View.GONE
            binding.titleBar.setStatusHeight(100f)
            binding.titleBar.setTitleVisibility(View.VISIBLE)
        }
    }
}
