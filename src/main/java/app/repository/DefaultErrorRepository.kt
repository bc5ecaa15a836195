/*
 * Exposes api publicly so top-level suspend functions in this package can call it.
 */
package app.repository

import network.ApiService
import core.ApiHelper

class DefaultErrorRepository(val api: ApiService) : ApiHelper()
