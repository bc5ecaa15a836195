package app.viewmodel

import core.ApiHelper
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodModel

class ShippingMethodsLoader(private val viewModel: ShippingViewModel, private val cartId: String, private val shippingMethod: ShippingMethodModel) {
    suspend fun load() {
        // Shipping methods for the cart are fetched and published as a Result, failures included.
        viewModel.shippingMethods.i(ApiHelper.safeApiCall { viewModel.repository.getShippingMethods(cartId, shippingMethod) })
    }
}
