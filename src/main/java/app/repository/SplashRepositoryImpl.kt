/*
 * Supplies the ApiService that the splash call classes request data through.
 */
package app.repository

import network.ApiService
import core.ApiHelper

class SplashRepositoryImpl(
    val api: ApiService,
) : ApiHelper()
