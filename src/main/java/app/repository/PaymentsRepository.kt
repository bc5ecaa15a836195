/*
 * Groups three payment requests over one ApiService. Each method builds its suspend lambda with a
 * null completion and calls it. The lambda's invoke then runs a copy on the caller's continuation
 * and returns the API result as the method's value.
 */
package app.repository

import core.ApiHelper
import network.ApiService
import com.google.gson.JsonElement
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import cysalix.genesismatrimony.android.network.models.payments.PaymentMethodResponse
import cysalix.genesismatrimony.android.network.models.order.GetOrderDetails

public class PaymentsRepository(
  public val api: ApiService,
) : ApiHelper() {

  /** The requests below run their suspend lambdas (…Continuation), which call [api]. */
  @Suppress("UNCHECKED_CAST")
  public suspend fun getPaymentMethods(url: String): List<PaymentMethodResponse> =
      (GetPaymentMethodsContinuation(this, url, null) as suspend () -> List<PaymentMethodResponse>)()

  /**
   * The token is forwarded, so this is the only request here whose headers are built from it; the
   * other two call buildHeaders with no argument.
   */
  @Suppress("UNCHECKED_CAST")
  public suspend fun getUserProfile(url: String, token: String): UserProfileData =
      (GetUserProfileContinuation(this, url, token, null) as suspend () -> UserProfileData)()

  @Suppress("UNCHECKED_CAST")
  public suspend fun getOrderDetails(url: String, details: GetOrderDetails): JsonElement =
      (GetOrderDetailsContinuation(this, url, details, null) as suspend () -> JsonElement)()
}
