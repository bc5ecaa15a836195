package app.repository

import core.ApiHelper
import network.ApiService

/**
 * Wraps the network service; behaviour comes from ApiHelper.
 */
class ApiRepository(val apiInterface: ApiService) : ApiHelper()
