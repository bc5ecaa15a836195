/*
 * Fetches the products related to productId and puts the result into the product details view
 * model's relatedProductsLiveData.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.getRelatedProducts

class ProductRelatedLoader(private val viewModel: ProductDetailsViewModel, private val productId: String) {
    suspend fun load() {
        viewModel.relatedProductsLiveData.value = ApiHelper.safeApiCall { viewModel.repository.getRelatedProducts(productId) }
    }
}
