/*
 * Opens shipping details for editing: a no-argument callback that builds a
 * ShippingDetailsFragment, copies three of the AddressFragment's flags into its arguments and
 * passes it to showFragment.
 */
package app.checkout

import android.os.Bundle

class ShippingDetailsNavLambda(
    private val fragment: AddressFragment
) : Function0<Unit> {
    override fun invoke() {
        val shippingDetailsFragment = ShippingDetailsFragment().apply {
            arguments = Bundle().apply {
                putBoolean("from_cart_screen", fragment.fromCartScreen)
                putBoolean(
                    "update_profile_in_checkout",
                    fragment.showUpdateProfileToggle
                )
                putBoolean("radio_default_selection", fragment.checkoutLoginReminder)
                // Always true, while the three flags above are read at the moment of the call.
                putBoolean("is_edit_address", true)
            }
        }
        fragment.showFragment(shippingDetailsFragment)
    }
}
