package app.viewmodel

import core.ApiHelper

class CustomFieldsCoroutine(private val viewModel: FieldEditorViewModel,
private val formId: String) {
    /**
     * Failures are published too, so observers of checkoutFields must handle both cases.
     */
    suspend fun run() {
        viewModel.checkoutFields.value = ApiHelper.safeApiCall { viewModel.repository.getFields(formId) }
    }
}
