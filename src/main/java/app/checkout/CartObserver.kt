/*
 * Reacts to a Boolean change signal by showing or hiding the fragment's cart status view and then
 * refreshing the home activity's cart badge.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

class CartObserver(
    private val cartProductItemArrayCustom: ArrayList<CartProductItem>,
    private val fragment: WishListFragment

) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {

        // A false value does nothing. On true, an empty list hides the status view and a non-empty
        // list shows it. The cast throws if the fragment has no activity or it is not a
        // HomeActivity.
        if (value) {
            if (cartProductItemArrayCustom.size == 0) {
                fragment.binding.cartStatusView.showMessage(
                    View.GONE,
                    cartProductItemArrayCustom.toString()
                )
                (fragment.activity as HomeActivity).updateCartBadge()
            } else {
                fragment.binding.cartStatusView.showMessage(View.VISIBLE, cartProductItemArrayCustom.toString())
                (fragment.activity as HomeActivity).updateCartBadge()

            }
        }
    }

}
