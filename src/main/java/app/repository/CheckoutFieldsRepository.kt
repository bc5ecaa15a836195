package app.repository

import core.ApiHelper
import network.ApiService

/**
 * Service holder for the checkout field definitions (FieldCheckoutFieldsCall).
 */
class CheckoutFieldsRepository(val api: ApiService) : ApiHelper()
