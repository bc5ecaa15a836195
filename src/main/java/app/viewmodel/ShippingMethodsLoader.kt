/*
 * Requests the shipping methods for cartId, sending the given shippingMethod model with the
 * request, and stores the result in the shipping view model's shippingMethods.
 */
package app.viewmodel

import core.ApiHelper
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodModel
import app.repository.getShippingMethods

class ShippingMethodsLoader(private val viewModel: ShippingViewModel, private val cartId: String, private val shippingMethod: ShippingMethodModel) {
    suspend fun load() {
        viewModel.shippingMethods.value = ApiHelper.safeApiCall { viewModel.repository.getShippingMethods(cartId, shippingMethod) }
    }
}
