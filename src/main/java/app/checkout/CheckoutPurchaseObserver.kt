/*
 * Builds and sends an in-app purchase order once a purchase result arrives. A Success result reads
 * the fragment's product and store price details, saved billing data, payment method and login
 * token, and assembles the order body as nested maps and lists. It then asks the fragment's
 * ProductListViewModel to post that body and hands the reply to ProgressObserver. Any other result
 * hides the progress bar and shows a failed order.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.viewmodel.ProductListViewModel
import cysalix.genesismatrimony.android.network.ApiData

class CheckoutPurchaseObserver(private val fragment: ProductListFragment) : Observer<network.Result<*>> {
    override fun onChanged(it: network.Result<*>) {
        when (it) {
            is network.Result.Success<*> -> {
                val productId = fragment.productId

                // skuDetails must already be set on the fragment when a Success arrives; a null
                // value throws here before any request is made.
                val skuDetails = fragment.skuDetails!!
                var data = HashMap<String, Any?>()
                var billing = HashMap<String, Any?>()
                var lineItems = ArrayList<Any?>()
                val defaultData = ApiData.getInstance().getDefaultData(fragment.requireContext())
                var packageDataUrl = defaultData
                    .api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!
                var paymentMethod = ApiData.getPaymentMethodResponse(fragment.requireContext())
                var customerBillingData =
                    ApiData.getLocalBillingData(fragment.requireContext())
                // Fall back to the billing address stored in the user profile
                if (customerBillingData == null)
                    customerBillingData =
                        ApiData.getUserProfileData(fragment.requireContext())?.billing
                // If neither saved billing data nor a profile billing address exists,
                // customerBillingData stays null, every check below is skipped and billing is sent
                // as an empty map. Null or empty fields are left out rather than sent as blanks.
                if (!customerBillingData?.address_1.isNullOrEmpty()) {
                    billing["address_1"] = customerBillingData?.address_1!!
                }
                if (!customerBillingData?.address_2.isNullOrEmpty()) {
                    billing["address_2"] = customerBillingData?.address_2!!
                }
                if (!customerBillingData?.city.isNullOrEmpty()) {
                    billing["city"] = customerBillingData?.city!!
                }
                if (!customerBillingData?.company.isNullOrEmpty()) {
                    billing["company"] = customerBillingData?.company!!
                }
                if (!customerBillingData?.country.isNullOrEmpty()) {
                    billing["country"] = customerBillingData?.country!!
                }
                if (!customerBillingData?.first_name.isNullOrEmpty()) {
                    billing["first_name"] = customerBillingData?.first_name!!
                }
                if (!customerBillingData?.last_name.isNullOrEmpty()) {
                    billing["last_name"] = customerBillingData?.last_name!!
                }
                if (!customerBillingData?.postcode.isNullOrEmpty()) {
                    billing["postcode"] = customerBillingData?.postcode!!
                }
                if (!customerBillingData?.state.isNullOrEmpty()) {
                    billing["state"] = customerBillingData?.state!!
                }
                if (!customerBillingData?.phone.isNullOrEmpty()) {
                    billing["phone"] = customerBillingData?.phone!!
                }
                if (!customerBillingData?.email.isNullOrEmpty()) {
                    billing["email"] = customerBillingData?.email!!
                }

                // The order always has exactly one line item: the current product with quantity 1.
                var item = HashMap<String, Any?>()
                item["product_id"] = productId
                item["quantity"] = 1
                lineItems.add(item)

                // The fragment's pendingSearch value is sent under this key as it stands.
                data["appAccountToken"]= fragment.pendingSearch
                data["product_id"] = productId
                data["customer_id"] = defaultData.user_id.toString()
                // If no payment method is stored, both payment fields are sent as empty strings
                // instead of being left out.
                data["payment_method"] = paymentMethod?.id ?: ""
                data["payment_method_title"] = paymentMethod?.method_title ?: ""
                // The store reports the price in micros
                data["amount"] = skuDetails.priceAmountMicros / 1000000.0
                // For example, 4,990,000 micros become 4.99 in "amount", sent as a double with
                // this currency code.
                data["currency"] = skuDetails.priceCurrencyCode
                data["billing"] = billing
                data["line_items"] = lineItems
                // Coupons are always sent as an empty list, and the order is marked completed up
                // front.
                data["coupon_lines"] = ArrayList<Any>()
                data["status"] = "completed"
                // meta_data is a list holding one key/value entry that carries the store's
                // originalPrice.
                var metaData = HashMap<String, Any?>()
                var metaDataList = ArrayList<Any?>()
                metaData["key"] = "ams_iap_charged_amount"
                metaData["value"] = skuDetails.originalPrice
                metaDataList.add(metaData)
                data["meta_data"] = metaDataList

                val loginData = ApiData.getLoginData(fragment.requireContext())
                val viewModel: ProductListViewModel =
                    fragment.viewModel as ProductListViewModel

                // The auth header is the token type and the access token joined by one space, for
                // example "Bearer abc".
                viewModel.createIAPOrder(
                    packageDataUrl, data,
                    "${loginData?.token_type} ${loginData?.access_token}"
                )

                // The reply is observed only while the fragment's view lifecycle is active.
                viewModel.createOrderResult.observe(fragment.viewLifecycleOwner, ProgressObserver(fragment))
            }

            else -> {
                // Every non-Success result ends the same way: the spinner is hidden and a failed
                // order is shown.
                fragment.binding.progressBar.visibility = View.GONE
                fragment.showOrderResult(false)
            }
        }
    }
}
