package app.checkout

import android.view.View

/** End of MessageFragment's wishlist request: the spinner goes and the caller hears whether it went through. */
class HomeTabSelector(
    private val callback: (Boolean) -> Unit,
    private val fragment: MessageFragment
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (fragment.isAdded) {
            fragment.binding.progressBar.visibility = View.GONE
        }
        callback(success)
    }
}
