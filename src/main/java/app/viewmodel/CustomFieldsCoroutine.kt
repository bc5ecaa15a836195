/*
 * Invokes a FieldCheckoutFieldsCall for one form id and publishes the wrapped Result to
 * checkoutFields.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.FieldCheckoutFieldsCall

class CustomFieldsCoroutine(private val viewModel: AddressStateViewModel,
private val formId: String) {
    suspend fun run() {
        viewModel.checkoutFields.value = ApiHelper.safeApiCall { FieldCheckoutFieldsCall(viewModel.repository, formId)() }
    }
}
