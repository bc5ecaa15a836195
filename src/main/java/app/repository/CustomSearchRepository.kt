package app.repository

import app.di.ServiceLocator
import core.ApiHelper
import network.ApiService

/**
 * Takes no ApiService in its constructor, so api comes from the app's ServiceLocator.
 */
class CustomSearchRepository : ApiHelper() {
    val api: ApiService by lazy { ServiceLocator.create(ServiceLocator()) }
}
