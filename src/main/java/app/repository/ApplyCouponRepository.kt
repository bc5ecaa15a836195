/*
 * Fetches a URL's coupon elements: the lambda behind checkCoupon calls getCoupons on api with
 * token-less headers from the inherited buildHeaders and returns its list.
 */
package app.repository

import core.ApiHelper
import network.ApiService
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement

public class ApplyCouponRepository(
  public val api: ApiService,
) : ApiHelper() {

  /** Runs CheckCouponContinuation, the request's suspend lambda. */
  @Suppress("UNCHECKED_CAST")
  public suspend fun checkCoupon(url: String): List<CouponModelElement> =
      (CheckCouponContinuation(this, url, null) as suspend () -> List<CouponModelElement>)()
}
