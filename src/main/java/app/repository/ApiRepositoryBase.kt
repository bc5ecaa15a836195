/*
 * Bundles an ApiService with ApiHelper behaviour for call classes such as
 * AdditionalFieldRegisterCall.
 */
package app.repository

import network.ApiService
import core.ApiHelper

class ApiRepositoryBase(val apiInterface: ApiService) : ApiHelper()
