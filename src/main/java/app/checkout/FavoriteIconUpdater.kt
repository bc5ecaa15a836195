/*
 * Sets the heart drawable on the image view when told the item is a favorite. False leaves the
 * current image as it is, so this never switches a heart back off.
 */
package app.checkout

import android.widget.ImageView
import androidx.core.content.ContextCompat
import cysalix.genesismatrimony.android.R

internal class FavoriteIconUpdater(
    private val imageView: ImageView,
    private val fragment: DashboardFragment
) : Function1<Boolean, Unit> {

    override fun invoke(isFavorite: Boolean) {
        if (isFavorite) {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart)
            )
        }
    }
}
