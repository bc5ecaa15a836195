/*
 * When a purchase succeeds, builds an order payload from the fragment's SKU data, the cached
 * default data, the payment method and a billing address. It then launches WishListOrderCoroutine
 * in the view model's scope to post the payload to the create-order URL, and starts observing the
 * order result. Billing comes from local billing data, or from the user profile's billing when
 * there is none. Any other result hides the progress bar and shows a failed result screen.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.viewmodel.WishListViewModel
import app.viewmodel.WishListOrderCoroutine
import cysalix.genesismatrimony.android.network.ApiData
import kotlinx.coroutines.launch
import network.Result

internal class PurchaseResultObserver(
    private val sharedFragment: WishListFragment
) : Observer<Result<*>?> {

    /**
     * The view lifecycle owner that PaymentStateObserver was last registered with. It is null
     * until the first success.
     */
    private var orderObserverOwner: LifecycleOwner? = null

    override fun onChanged(result: Result<*>?) {
            if (result is Result.Success) {
                val productId = sharedFragment.skuId
                // Throws if the fragment has no SKU details. The apiUrl assertion below likewise
                // throws if the default data lacks the create-order URL.
                val skuDetails = sharedFragment.skuDetails!!

                val payload = HashMap<String, Any?>()
                val billingData = HashMap<String, Any>()
                val lineItems = ArrayList<Any>()

                ApiData.ApiDataAccessor.getInstance()
                val defaultData = ApiData.getDefaultData(sharedFragment.requireContext())
                val postCreateUrl = defaultData.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!

                ApiData.ApiDataAccessor.getInstance()
                val pmResponse = ApiData.getPaymentMethodResponse(sharedFragment.requireContext())

                // Try local billing data first, then account data
                ApiData.ApiDataAccessor.getInstance()
                var billing = ApiData.getLocalBillingData(sharedFragment.requireContext())
                if (billing == null) {
                    ApiData.ApiDataAccessor.getInstance()
                    val userProfile = ApiData.getUserProfileData(sharedFragment.requireContext())
                    billing = userProfile?.billing
                }

                // A field is copied only when it is non-null and non-empty, so blank fields become
                // absent keys; an empty company, for example, is left out. billing!! cannot fail
                // here because a non-empty value means billing exists.
                if (!billing?.address_1.isNullOrEmpty()) billingData["address_1"] = billing!!.address_1!!
                if (!billing?.address_2.isNullOrEmpty()) billingData["address_2"] = billing!!.address_2!!
                if (!billing?.city.isNullOrEmpty()) billingData["city"] = billing!!.city!!
                if (!billing?.company.isNullOrEmpty()) billingData["company"] = billing!!.company!!
                if (!billing?.country.isNullOrEmpty()) billingData["country"] = billing!!.country!!
                if (!billing?.first_name.isNullOrEmpty()) billingData["first_name"] = billing!!.first_name!!
                if (!billing?.last_name.isNullOrEmpty()) billingData["last_name"] = billing!!.last_name!!
                if (!billing?.postcode.isNullOrEmpty()) billingData["postcode"] = billing!!.postcode!!
                if (!billing?.state.isNullOrEmpty()) billingData["state"] = billing!!.state!!
                if (!billing?.phone.isNullOrEmpty()) billingData["phone"] = billing!!.phone!!
                if (!billing?.email.isNullOrEmpty()) billingData["email"] = billing!!.email!!

                val lineItem = HashMap<String, Any?>()
                lineItem["product_id"] = productId
                // The order always holds exactly one line item for the purchased product, with
                // quantity 1.
                lineItem["quantity"] = 1
                lineItems.add(lineItem)

                payload["appAccountToken"] = sharedFragment.pendingPayload
                payload["product_id"] = productId
                payload["customer_id"] = defaultData.user_id.toString()
                // When no payment method is cached, both payment fields are sent as empty strings.
                payload["payment_method"] = pmResponse?.id ?: ""
                payload["payment_method_title"] = pmResponse?.method_title ?: ""

                val priceMicros = skuDetails.priceAmountMicros
                // Converts micros to currency units: 4990000 micros becomes 4.99.
                payload["amount"] = priceMicros / 1000000.0
                payload["currency"] = skuDetails.priceCurrencyCode
                payload["billing"] = billingData
                payload["line_items"] = lineItems
                payload["coupon_lines"] = ArrayList<Any>()
                payload["status"] = "completed"

                val metaData = HashMap<String, Any>()
                val metaArray = ArrayList<Any>()
                metaData["key"] = "ams_iap_charged_amount"
                metaData["value"] = skuDetails.originalPrice
                metaArray.add(metaData)
                payload["meta_data"] = metaArray

                ApiData.ApiDataAccessor.getInstance()
                val loginResponse = ApiData.getLoginData(sharedFragment.requireContext())
                val viewModel = sharedFragment.viewModel as WishListViewModel
                // The authorization string is the token type, a space, then the access token.
                val bearerToken = "${loginResponse?.token_type} ${loginResponse?.access_token}"

                viewModel.viewModelScope.launch {
                    // Passes the create-order URL, the payload and the authorization string to the
                    // coroutine. Named arguments are needed here.
                    WishListOrderCoroutine(
                        viewModel = viewModel,
                        orderId = postCreateUrl,
                        params = payload as HashMap<String, Any>,
                        currency = bearerToken
                    ).run()
                }

                val owner = sharedFragment.viewLifecycleOwner
                // Identity check, so repeated successes for the same view register
                // PaymentStateObserver only once. A recreated view has a new owner and gets its
                // own observer.
                if (orderObserverOwner !== owner) {
                    orderObserverOwner = owner
                    sharedFragment.viewModel.orderLiveData.observe(
                        owner,
                        PaymentStateObserver(sharedFragment)
                    )
                }
            } else {
                // Any result that is not Success, including null, ends the flow as a failure.
                sharedFragment.binding.progressBar.visibility = View.GONE
                sharedFragment.showResultFragment(false)
            }
    }
}
