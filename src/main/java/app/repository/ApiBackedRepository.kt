/*
 * Exposes the given ApiService as api alongside ApiHelper's behavior.
 */
package app.repository

import core.ApiHelper
import network.ApiService

class ApiBackedRepository(apiInterface: ApiService) : ApiHelper() {

    val api = apiInterface
}
