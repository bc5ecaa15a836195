package app.checkout

import com.android.billingclient.api.SkuDetails
import cysalix.genesismatrimony.android.network.ApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The product list's handling of an SKU lookup result (a pair: whether the product is sold as an
 * in-app product, and its SKU details), like [ProfileCompletionChecker] does for the dashboard:
 *
 *  - in-app product, logged in, billing with postcode and phone: the product id is kept on the
 *    fragment for the purchase verification and the Play purchase flow starts
 *    ([LaunchBillingFlowCoroutine]) when SKU details came with it;
 *  - in-app product, logged in, billing missing or incomplete: the address screen opens;
 *  - in-app product, not logged in: [GetIapProductsCoroutine] sends the user to login;
 *  - not an in-app product: [onResult] gets false, so the list adds the product to the cart.
 *
 * Each step runs in a new main-dispatcher scope.
 */
class ProfileCompletenessChecker(
    private val loggedIn: Boolean,
    private val fragment: ProductListFragment,
    private val productId: String,
    private val onResult: (Boolean) -> Unit
) : (Pair<Boolean, SkuDetails?>) -> Unit {

    override fun invoke(input: Pair<Boolean, SkuDetails?>) {
        if (input.first) {
            if (loggedIn) {
                val billing = ApiData.getUserProfileData(fragment.requireContext())?.billing
                if (billing != null && !billing.postcode.isNullOrEmpty() && !billing.phone.isNullOrEmpty()) {
                    if (input.second != null) {
                        fragment.productId = productId
                        CoroutineScope(Dispatchers.Main).launch {
                            LaunchBillingFlowCoroutine(fragment, input).invokeSuspend()
                        }
                    }
                    return
                }
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.showFragment(ShippingAddressFragment())
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    GetIapProductsCoroutine(fragment)(null)
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                onResult(false)
            }
        }
    }
}
