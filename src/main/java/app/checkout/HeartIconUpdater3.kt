/*
 * When called with true, swaps the image view to the red heart drawable. A false value leaves
 * whatever drawable is already shown unchanged.
 */
package app.checkout

import android.widget.ImageView
import androidx.core.content.ContextCompat
import cysalix.genesismatrimony.android.R

class HeartIconUpdater3(
    private val imageView: ImageView,
    private val fragment: DashboardFragment
) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        if (isFavorite) {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart_red)
            )
        }
    }
}
