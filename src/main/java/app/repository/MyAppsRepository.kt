package app.repository

import app.config.AppCredentials
import core.ApiHelper
import network.ApiService

/**
 * Service holder for the My Apps calls (the app list and logout of the builder's admin API, paths
 * relative to the service's base URL).
 */
class MyAppsRepository(val apiInterface: ApiService) : ApiHelper()

/**
 * The usual headers with the admin token (AppCredentials.adminToken, as stored) as Authorization.
 */
fun buildMyAppsHeaders(repository: MyAppsRepository): HashMap<String, String> =
    repository.buildHeaders(AppCredentials.adminToken)
