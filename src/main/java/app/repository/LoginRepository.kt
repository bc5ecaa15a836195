/*
 * Holds the ApiService that login extension functions call, such as verifyUser.
 */
package app.repository

import network.ApiService
import core.ApiHelper

class LoginRepository(val apiInterface: ApiService) : ApiHelper()
