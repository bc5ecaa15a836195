/*
 * Holds the outcome of creating an order in a LiveData that starts with no value.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse

class CreateOrderViewModel : ViewModel() {
    val createOrderResult = MutableLiveData<CreateOrderResponse>()
}
