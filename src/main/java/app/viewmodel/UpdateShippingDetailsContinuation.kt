package app.viewmodel

import app.repository.UpdateShippingContinuation

/**
 * Updates the shipping details.
 *
 * This function performs the following steps:
 * 1. Makes an API call to update the shipping details.
 * 2. Stores the result in LiveData for observers.
 *
 * @param data A HashMap containing the shipping details to be updated.
 */
suspend
/**
 * firstName and lastName go to the repository as separate arguments beside data, so they are not
 * read from the map.
 */
fun ShippingViewModel.updateShippingDetailsContinuation(
    firstName: String,
    lastName: String,
    data: HashMap<String, Any>
) {
    // Perform the API call to update the shipping details
    userProfile.value = core.ApiHelper.safeApiCall {
        // Every result is posted to userProfile, success or not, so observers must check its type.
        UpdateShippingContinuation(
            repository,
            firstName,
            lastName,
            data
        )
    }
}
