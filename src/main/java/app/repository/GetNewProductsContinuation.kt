/*
 * Forwards the URL, ApiHelper-built headers and body to the API's getValues.
 */
package app.repository

suspend fun ProductDetailsRepository.getNewProducts(sub_url: String, body: HashMap<String, Any>) = api.getValues(sub_url, buildHeaders(), body)
