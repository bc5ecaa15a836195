/*
 * Sets the image view to the plain heart drawable when passed true; false leaves the current image
 * as it is.
 */
package app.checkout

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cysalix.genesismatrimony.android.R

class HeartIconLambda(
    val imageView: ImageView,
    val fragment: Fragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            // requireContext throws if the fragment is not attached, so this must run while it is.
            imageView.setImageDrawable(
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart)
            )
        }
    }
}
