package app.checkout

import com.android.billingclient.api.SkuDetails
import cysalix.genesismatrimony.android.network.ApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The wishlist's handling of an SKU lookup result (a pair: whether the product is sold as an
 * in-app product, and its SKU details), like [ProfileCompletenessChecker] does for the product
 * list:
 *
 *  - in-app product, logged in, billing with postcode and phone: the SKU id is kept on the
 *    fragment for the purchase verification and [SkuPurchaseCoroutine] starts the Play purchase
 *    when SKU details came with it;
 *  - in-app product, logged in, billing incomplete: [IapProductsLoadCoroutine] opens the address
 *    screen; billing missing: [ShowNextFragmentCoroutine] does;
 *  - in-app product, not logged in: [wishListIapProducts] sends the user to login;
 *  - not an in-app product: [onResult] gets false, so the list adds the product to the cart.
 *
 * Each step runs in a new main-dispatcher scope.
 */
class SkuPurchaseHandler(
    private val loggedIn: Boolean,
    private val fragment: WishListFragment,
    private val skuId: String,
    private val onResult: (Boolean) -> Unit
) : (Pair<Boolean, SkuDetails?>) -> Unit {

    override fun invoke(input: Pair<Boolean, SkuDetails?>) {
        if (input.first) {
            if (loggedIn) {
                val billing = ApiData.getUserProfileData(fragment.requireContext())?.billing
                if (billing != null) {
                    if (!billing.postcode.isNullOrEmpty() && !billing.phone.isNullOrEmpty()) {
                        if (input.second != null) {
                            fragment.skuId = skuId
                            CoroutineScope(Dispatchers.Main).launch {
                                SkuPurchaseCoroutine(fragment, input).purchase()
                            }
                        }
                        return
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        IapProductsLoadCoroutine(fragment).load()
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        ShowNextFragmentCoroutine(fragment).showNext()
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.wishListIapProducts()
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                onResult(false)
            }
        }
    }
}
