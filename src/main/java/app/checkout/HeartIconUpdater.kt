/*
 * A callback that switches the image view to the red heart drawable when it is passed true.
 */
package app.checkout

import android.widget.ImageView
import cysalix.genesismatrimony.android.R
import androidx.core.content.ContextCompat

class HeartIconUpdater(private val imageView: ImageView, private val fragment: DashboardFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // False leaves the current image as it is; this callback never resets it.
        if(value) {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(fragment.requireContext(),
                    R.drawable.ic_heart_red)
            )
        }
    }
}
