/*
 * Suspends on postUserProfile with url, headers built from headersData, and params.
 */
package app.repository

suspend fun UpdateShippingContinuation(
    thisRef: ShippingRepository, url: String, headersData: String, params: HashMap<String, Any>
) = thisRef.apiInterface.postUserProfile(url, thisRef.buildHeaders(headersData), params)
