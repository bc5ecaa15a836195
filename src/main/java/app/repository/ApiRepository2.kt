/*
 * Wraps an ApiService as apiInterface, on top of the ApiHelper base class.
 */
package app.repository

import network.ApiService
import core.ApiHelper

class ApiRepository2(val apiInterface: ApiService) : ApiHelper()
