package app.checkout

import android.widget.ImageView
import androidx.core.content.ContextCompat
import cysalix.genesismatrimony.android.R

/**
 * Switches the image to the heart drawable when invoked with true.
 */
class HeartIconUpdater2(private val imageView: ImageView, private val fragment: DashboardFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(bool: Boolean) {
        // A false value leaves the current drawable in place; nothing resets it.
        if (bool) {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.ic_heart
                )
            )
        }
    }
}
