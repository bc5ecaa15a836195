/*
 * Runs the checkout network calls, and each public method launches one coroutine in
 * viewModelScope. submitPayment runs the order-create call through safeApiCall and stores the
 * outcome in createOrderLiveData. The other three methods pass the view model itself, with their
 * arguments, to a helper whose fetch performs the request. Observers watch the four LiveData
 * fields rather than return values, and each field holds only the latest result. Because the work
 * runs in viewModelScope, it is cancelled when the view model is cleared.
 */
package app.viewmodel

import cysalix.genesismatrimony.android.network.models.order.GetOrderDetails
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.PaymentsRepository
import com.google.gson.JsonElement
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import cysalix.genesismatrimony.android.network.models.payments.PaymentMethodResponse
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.Result
import core.ApiHelper.Companion.safeApiCall
import app.repository.PaymentOrderCreateCall

class CheckoutViewModel2(val repository: PaymentsRepository) : ViewModel() {

    val paymentMethodsLiveData =
        MutableLiveData<Result<List<PaymentMethodResponse>>>()

    val userProfileLiveData =
        MutableLiveData<Result<UserProfileData>>()

    val createOrderLiveData =
        MutableLiveData<Result<CreateOrderResponse>>()

    val rawResponseLiveData =
        MutableLiveData<Result<JsonElement>>()

    /**
     * Returns the launched Job, so the caller can join it or cancel the submission before the
     * result is published.
     */
    fun submitPayment(
        orderId: String,
        token: String,
        body: HashMap<String, Any>
    ): Job {
        return viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here.
            createOrderLiveData.value =
                safeApiCall { PaymentOrderCreateCall(repository, orderId, token, body)() }
        }
    }

    /** Loads the payment gateways from url into paymentMethodsLiveData. */
    fun fetchPaymentMethods(url: String) {
        viewModelScope.launch { PaymentMethodsFetch(this@CheckoutViewModel2, url).fetch() }
    }

    /** Loads the customer's profile from url into userProfileLiveData. */
    fun getUserProfile(url: String, token: String) {
        viewModelScope.launch { PaymentsProfileFetch(this@CheckoutViewModel2, url, token).fetch() }
    }

    /** Reads the order's state from url; the raw answer goes to rawResponseLiveData. */
    fun getOrderDetails(url: String, details: GetOrderDetails) {
        viewModelScope.launch { OrderDetailsFetch(this@CheckoutViewModel2, url, details).fetch() }
    }
}
