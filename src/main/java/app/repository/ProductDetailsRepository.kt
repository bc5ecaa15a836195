package app.repository

import core.ApiHelper
import network.ApiService

/**
 * Service holder for the product screen's calls (details, variations, reviews, wish list, orders).
 */
class ProductDetailsRepository(val api: ApiService) : ApiHelper()
