/*
 * Exposes the ApiService as api for the getUserProfile extension.
 */
package app.repository

import core.ApiHelper
import network.ApiService

class ProfileRepository(apiInterface: ApiService) : ApiHelper() {

    val api = apiInterface
}
