/*
 * Wraps the API service for review calls and inherits ApiHelper's header building.
 */
package app.repository

import core.ApiHelper
import network.ApiService

class ReviewsRepository(val apiInterface: ApiService) : ApiHelper()
