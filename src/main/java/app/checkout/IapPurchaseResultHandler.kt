/*
 * Routes the user after a purchase lookup. No purchase is reported back, a logged-out user goes to
 * login, and missing billing details lead to the shipping address screen. Otherwise billing is
 * launched.
 */
package app.checkout

import com.android.billingclient.api.SkuDetails
import app.viewmodel.ToggleStateViewModel
import cysalix.genesismatrimony.android.network.ApiData
import fragments.LoginFragment

class IapPurchaseResultHandler(
    private val isLoggedIn: Boolean,
    private val owner: ProductDetailFragment,
    private val onNoPurchase: (Boolean) -> Unit
) : (Pair<Boolean, *>) -> Unit {
    override fun invoke(purchaseResult: Pair<Boolean, *>) {
        if (!purchaseResult.first) {
            onNoPurchase(false)
            return
        }
        if (!isLoggedIn) {
            owner.cartViewModel3.clearFlagB()
            owner.showFragment(LoginFragment())
            return
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val billing = ApiData.getUserProfileData(owner.requireContext())
            ?.billing
        // Example: postcode "12345" with phone "" fails. A missing profile or billing also fails.
        val hasBillingInfo = billing != null &&
            !billing.postcode.isNullOrEmpty() &&
            !billing.phone.isNullOrEmpty()

        // A purchase needs a postcode and phone number on the billing address
        if (!hasBillingInfo) {
            owner.showFragment(ShippingAddressFragment())
            return
        }

        // A null second value ends the call with nothing shown, and a non-null value that is not
        // SkuDetails makes the cast throw.
        val skuDetails = purchaseResult.second as SkuDetails? ?: return
        owner.launchBillingFlow(skuDetails)
    }
}
