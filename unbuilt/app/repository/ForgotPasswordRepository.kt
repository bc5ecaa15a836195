package app.repository

import core.ApiHelper
import network.ApiService

/**
 * Gives the service to password-reset calls with ApiHelper's headers.
 */
public class ForgotPasswordRepository(
  public val apiInterface: ApiService,
) : ApiHelper()
