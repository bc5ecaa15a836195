/*
 * Backs the shipping step: each public method launches a coroutine in viewModelScope and returns
 * at once. The request runs through safeApiCall, and its wrapped result lands in a LiveData that
 * observers watch. Shipping methods go to shippingMethods, while the details update hands off to
 * updateShippingDetailsContinuation.
 */
package app.viewmodel

import app.repository.ShippingRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodModel
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodResponse
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch
import network.Result
import core.ApiHelper.Companion.safeApiCall
import app.repository.getShippingMethods

class ShippingViewModel(val repository: ShippingRepository) : ViewModel() {
    val userProfile = MutableLiveData<Result<UserProfileData>>()
    val shippingMethods = MutableLiveData<Result<List<ShippingMethodResponse>>>()

    /**
     * Each call starts its own coroutine, so overlapping calls may finish in any order and the
     * last to finish sets shippingMethods.
     */
    fun loadShippingMethods(token: String, cartModel: ShippingMethodModel) {
        viewModelScope.launch {
            shippingMethods.value = safeApiCall {
                repository.getShippingMethods(
                    token,
                    cartModel
                )
            }
        }
    }


    /** Saves the shipping address to the profile at url; the updated profile goes to userProfile. */
    fun updateShippingDetails(url: String, token: String, data: HashMap<String, Any>) {
        viewModelScope.launch { updateShippingDetailsContinuation(url, token, data) }
    }
}
