/*
 * Resets a forgotten password by email: forgotPassword hands url and email to a suspend lambda
 * that posts them with token-less headers and returns ForgotPasswordData.
 */
package app.repository

import core.ApiHelper
import network.ApiService
import cysalix.genesismatrimony.android.network.models.forgotPassword.ForgotPasswordData

public class ForgotPasswordRepository(
  public val apiInterface: ApiService,
) : ApiHelper() {

  /** Runs ForgotPasswordContinuation, the request's suspend lambda. */
  @Suppress("UNCHECKED_CAST")
  public suspend fun forgotPassword(url: String, email: String): ForgotPasswordData =
      (ForgotPasswordContinuation(this, url, email, null) as suspend () -> ForgotPasswordData)()
}
