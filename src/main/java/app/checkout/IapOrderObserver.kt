/*
 * Reacts to a result value: on success it builds an in-app purchase order as nested maps and sends
 * it, otherwise it hides the progress bar and reports failure. The order combines the fragment's
 * accountId, selectedSku and currentQuery with the default data, payment method, billing and login
 * data stored in ApiData. Sending is handed to CreateOrderContinuation on the HomeViewModel's
 * scope, and the view model's createOrderResult is then observed with LoadingStateObserver for the
 * outcome.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.viewmodel.CreateOrderContinuation
import app.viewmodel.HomeViewModel
import cysalix.genesismatrimony.android.network.ApiData
import kotlinx.coroutines.launch
import network.Result

class IapOrderObserver(private val fragment: DashboardFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value is Result.Success<*>) {
            val productId = fragment.accountId
            // This and the URL below are force-unwrapped, so a missing selected SKU or
            // create-order URL throws before anything is sent.
            val sku = fragment.selectedSku!!

            var billingRequest = HashMap<String, Any>()
            var lineItems = ArrayList<HashMap<String, Any>>()

            var defaultData = ApiData.getInstance().getDefaultData(fragment.requireContext())
            var url = defaultData.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!
            var paymentMethod = ApiData.getPaymentMethodResponse(fragment.requireContext())

            // Fall back to the billing address of the user profile
            var billing = ApiData.getInstance().getBilling(fragment.requireContext())
            if (billing == null) {
                billing = ApiData.getUserProfileData(fragment.requireContext())?.billing
            }

            // Only non-empty fields are copied, so absent values are left out rather than sent
            // blank; if billing is still null, every check fails and the map stays empty.
            if (!billing?.address_1.isNullOrEmpty()) {
                billingRequest["address_1"] = billing?.address_1!!
            }
            if (!billing?.address_2.isNullOrEmpty()) {
                billingRequest["address_2"] = billing?.address_2!!
            }
            if (!billing?.city.isNullOrEmpty()) {
                billingRequest["city"] = billing?.city!!
            }
            if (!billing?.company.isNullOrEmpty()) {
                billingRequest["company"] = billing?.company!!
            }
            if (!billing?.country.isNullOrEmpty()) {
                billingRequest["country"] = billing?.country!!
            }
            if (!billing?.first_name.isNullOrEmpty()) {
                billingRequest["first_name"] = billing?.first_name!!
            }
            if (!billing?.last_name.isNullOrEmpty()) {
                billingRequest["last_name"] = billing?.last_name!!
            }
            if (!billing?.postcode.isNullOrEmpty()) {
                billingRequest["postcode"] = billing?.postcode!!
            }
            if (!billing?.state.isNullOrEmpty()) {
                billingRequest["state"] = billing?.state!!
            }
            if (!billing?.phone.isNullOrEmpty()) {
                billingRequest["phone"] = billing?.phone!!
            }
            if (!billing?.email.isNullOrEmpty()) {
                billingRequest["email"] = billing?.email!!
            }

            // A single line item with quantity 1, reusing the same accountId as the order's
            // product_id.
            var lineItem = HashMap<String, Any>()
            lineItem["product_id"] = productId
            lineItem["quantity"] = 1
            lineItems.add(lineItem)

            var order: HashMap<String, Any> = HashMap()
            order["appAccountToken"] = fragment.currentQuery
            order["product_id"] = productId
            order["customer_id"] = defaultData.user_id.toString()


            var paymentMethodTitle = ""
            if (paymentMethod != null) {
                paymentMethodTitle = paymentMethod.method_title ?: ""
            }
            // A null payment method gives empty strings for both id and title rather than leaving
            // the keys out.
            order["payment_method"] =paymentMethod?.id ?: ""
            order["payment_method_title"] = paymentMethodTitle
            // Converts micros to currency units as a Double, e.g. 4990000 / 1e6 gives 4.99.
            order["amount"] = sku.priceAmountMicros / 1e6

            order["currency"]= sku.priceCurrencyCode
            order["billing"] = billingRequest
            order["line_items"] =lineItems
            order["coupon_lines"] =ArrayList<HashMap<String, Any>>()
            order["status"] = "completed"

            // meta_data is a list of key/value maps, here holding one entry with the SKU's
            // originalPrice.
            var charged_amount: HashMap<String, Any> = HashMap()
            var metaDataList: ArrayList<HashMap<String, Any>> = ArrayList()
            charged_amount["key"] = "ams_iap_charged_amount"
            charged_amount["value"] = sku.originalPrice
            metaDataList.add(charged_amount)
            order["meta_data"] = metaDataList

            var loginData = ApiData.getLoginData(fragment.requireContext())
            var viewModel = (fragment?.viewModel as HomeViewModel)
            // Joins the token type and the access token with a space, e.g. "Bearer abc".
            var accessToken = "${loginData?.token_type} ${loginData?.access_token}"
            // The request runs asynchronously; its outcome comes back through createOrderResult,
            // observed against the view lifecycle so observation stops with the view.
            viewModel.viewModelScope.launch(
                block = CreateOrderContinuation(
                    viewModel,
                    url,
                    order,
                    accessToken
                )
            )
            (fragment?.viewModel as HomeViewModel).createOrderResult.observe(
                fragment!!.viewLifecycleOwner,
                LoadingStateObserver(fragment)
            )
        } else {
            // Any non-success value ends the flow here: the spinner is hidden and the order result
            // is opened with false.
            fragment!!.binding.progressBar.visibility =
                View.GONE
            fragment!!.openOrderResult(false)
        }
    }
}
