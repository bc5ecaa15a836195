package app.repository

import core.ApiHelper
import network.ApiService

/**
 * Repository for order requests.
 */
class MyOrdersRepository(val api: ApiService) : ApiHelper()
