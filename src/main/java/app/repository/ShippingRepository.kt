/*
 * Exposes apiInterface publicly so top-level suspend functions such as UpdateShippingContinuation
 * can call it.
 */
package app.repository

import network.ApiService
import core.ApiHelper

class ShippingRepository(val apiInterface: ApiService) : ApiHelper()
