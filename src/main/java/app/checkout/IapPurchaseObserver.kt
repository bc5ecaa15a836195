/*
 * Turns a successful purchase result into an order-creation request; any other result reports
 * failure through the fragment's openOrderResult(false). The order map is built from the
 * fragment's product and selected SKU, the stored billing data (falling back to the profile's
 * billing), the stored payment method and the default data. The request is sent through the
 * fragment's view model with the stored login token. A ProgressObserver2 is attached to
 * createOrderLiveData only once per view lifecycle owner, so repeated successes on the same view
 * don't stack observers.
 */
package app.checkout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.network.ApiData
import network.Result
import app.viewmodel.ProductDetailsViewModel

/**
 * Reads viewModel, selectedSku2, pendingAction and viewLifecycleOwner from the fragment at each
 * emission, so it sees their current values rather than values captured at construction.
 */
class IapPurchaseObserver internal constructor(private val mFragment: ProductDetailFragment) :
    Observer<Result<*>> {
    /**
     * Identity of the view lifecycle owner that last received the order observer; a recreated view
     * has a new owner and so gets a fresh observer.
     */
    private var orderObserverOwner: LifecycleOwner? = null

    override fun onChanged(data: Result<*>) {
        if (data is Result.Success) {
            // The same id string is used both in the single line item and as the top-level
            // product_id.
            val stringId = mFragment.viewModel.product.id.toString()
            // Precondition: selectedSku2 must be set before a success arrives, or this throws
            // NullPointerException.
            val newSKU = mFragment.selectedSku2!!
            // Create order
            val order = HashMap<String, Any>()
            val customObject = HashMap<String, String>()
            val lineItems = ArrayList<HashMap<String, Any>>()
            val lineItem = HashMap<String, Any>()
            // Every static ApiData getter below is preceded by this guard, so the shared instance
            // exists before it is used.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val defaultData = ApiData.Companion.getDefaultData(mFragment.requireContext())
            // Throws if the default data has no create-IAP-order endpoint configured.
            val apiUrl = defaultData.api_version_info?.api_ams_wc_post_create_iap_order
                ?.apiUrl!!

            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val paymentMethodResponse =
                ApiData.getPaymentMethodResponse(mFragment.requireContext())

            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            var userBillingData = ApiData.getLocalBillingData(mFragment.requireContext())
            // When no local billing is stored, profile billing is used instead; if both are null,
            // the billing map is sent empty.
            if (userBillingData == null) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val userProfileData =
                    ApiData.getUserProfileData(mFragment.requireContext())
                userBillingData = userProfileData?.billing
            }
            val address1: String? = userBillingData?.address_1
            // Each billing field is copied only when non-null and non-empty, so blank fields are
            // left out of the map rather than sent as "".
            if (!address1.isNullOrEmpty()) {
                customObject["address_1"] = address1
            }
            val address2: String? = userBillingData?.address_2
            if (!address2.isNullOrEmpty()) {
                customObject["address_2"] = address2
            }
            val city: String? = userBillingData?.city
            if (!city.isNullOrEmpty()) {
                customObject["city"] = city
            }
            val company: String? = userBillingData?.company
            if (!company.isNullOrEmpty()) {
                customObject["company"] = company
            }
            val country: String? = userBillingData?.country
            if (!country.isNullOrEmpty()) {
                customObject["country"] = country
            }
            val firstName: String? = userBillingData?.first_name
            if (!firstName.isNullOrEmpty()) {
                customObject["first_name"] = firstName
            }
            val lastName: String? = userBillingData?.last_name
            if (!lastName.isNullOrEmpty()) {
                customObject["last_name"] = lastName
            }
            val postcode: String? = userBillingData?.postcode
            if (!postcode.isNullOrEmpty()) {
                customObject["postcode"] = postcode
            }
            val state: String? = userBillingData?.state
            if (!state.isNullOrEmpty()) {
                customObject["state"] = state
            }
            val phone: String? = userBillingData?.phone
            if (!phone.isNullOrEmpty()) {
                customObject["phone"] = phone
            }
            val email: String? = userBillingData?.email
            if (!email.isNullOrEmpty()) {
                customObject["email"] = email
            }
            lineItem["product_id"] = stringId
            // Exactly one line item is sent, with quantity fixed at 1.
            lineItem["quantity"] = 1
            lineItems.add(lineItem)
            order["appAccountToken"] = mFragment.pendingAction
            order["product_id"] = stringId
            order["customer_id"] =
                defaultData.user_id.toString()
            // A missing payment method or title is sent as an empty string, so both keys are
            // always present.
            order["payment_method"] =
                if (paymentMethodResponse?.id != null) paymentMethodResponse.id!! else ""
            order["payment_method_title"] =
                if (paymentMethodResponse?.method_title != null) paymentMethodResponse.method_title!! else ""
            // Converts micros to a decimal amount; for example, 4990000 micros gives 4.99.
            order["amount"] = (newSKU.priceAmountMicros / 1000000.0) as Any
            order["currency"] = newSKU.priceCurrencyCode
            order["billing"] = customObject
            order["line_items"] = lineItems
            order["coupon_lines"] = ArrayList<Any>()
            order["status"] = "completed"
            val metadata: HashMap<String, String> = HashMap<String, String>()
            val metadataList: ArrayList<HashMap<String, String>> =
                ArrayList<HashMap<String, String>>()
            // meta_data holds a single key/value pair carrying the SKU's originalPrice string,
            // next to the numeric amount.
            metadata.put("key", "ams_iap_charged_amount")
            metadata.put("value", newSKU.originalPrice)
            metadataList.add(metadata)
            order["meta_data"] = metadataList
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val loginData = ApiData.getLoginData(mFragment.requireContext())
            // The authorization value is built as "<token_type> <access_token>" from the stored
            // login data.
            mFragment.viewModel.createIapOrder(
                apiUrl,
                order,
                "${loginData?.token_type} ${loginData?.access_token}"
            )
            // Compared by reference, not equality.
            if (orderObserverOwner !== mFragment.viewLifecycleOwner) {
                orderObserverOwner = mFragment.viewLifecycleOwner
                mFragment.viewModel.createOrderLiveData.observe(
                    mFragment.viewLifecycleOwner,
                    ProgressObserver2(mFragment)
                )
            }
        } else {
            mFragment.openOrderResult(false)
        }
    }
}
