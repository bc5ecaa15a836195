/*
 * Holds the ApiService used by the rewards extension functions in this package.
 */
package app.repository

import network.ApiService
import core.ApiHelper

class RewardsRepository(val api: ApiService) : ApiHelper()
