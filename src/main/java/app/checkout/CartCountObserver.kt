/*
 * Refreshes the product detail cart display from a Boolean LiveData. Only a true value reads the
 * stored cart products and updates both the host activity's badge and the fragment's count label;
 * false changes nothing.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.databinding.ProductDetailBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

class CartCountObserver(private val fragment: ProductDetailFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val saved = value
        when (saved) {
            true -> {
                // Makes sure ApiData.instance is set before the cart products are read.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val cartIds =
                    ApiData.getCartProducts(fragment.requireContext())
                val itemCount: Int = cartIds.size
                // An empty cart hides the count label, while 3 ids show "3". The HomeActivity
                // badge is refreshed in both cases, so the host activity must be a HomeActivity or
                // the cast throws.
                when (itemCount) {
                    0 -> {
                        (fragment.activity as HomeActivity).updateCartBadge()
                        fragment.binding.tvCartCount.visibility = View.GONE
                    }

                    else -> {
                        (fragment.activity as HomeActivity).updateCartBadge()
                        fragment.binding.tvCartCount.visibility = View.VISIBLE
                        fragment.binding.tvCartCount.text =
                            itemCount.toString()
                    }
                }
            }

            else -> {}
        }
    }
}
