/*
 * Shows the plain heart drawable in the given ImageView when called with true.
 */
package app.checkout

import android.widget.ImageView
import androidx.core.content.ContextCompat
import cysalix.genesismatrimony.android.R
import kotlin.jvm.internal.Lambda

internal class HeartIconSetter(
    private val imageView: ImageView,
    private val fragment: DashboardFragment
) : Lambda<Unit>(1), (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // A false value leaves the current image as it is.
        if (value) {
            // Uses requireContext, which throws if the fragment is detached when this runs.
            val unlikeImage = ContextCompat.getDrawable(
                fragment.requireContext(),
                R.drawable.ic_heart
            )
            imageView.setImageDrawable(unlikeImage)
        }
    }
}
