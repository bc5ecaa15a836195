package app.repository

import core.ApiHelper
import network.ApiService

/**
 * Gives the service to coupon calls alongside ApiHelper's headers.
 */
public class ApplyCouponRepository(
  public val api: ApiService,
) : ApiHelper()
