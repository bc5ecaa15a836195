package app.repository

import core.ApiHelper
import network.ApiService

/**
 * Service holder for payment, order and profile calls.
 */
public class PaymentsRepository(
  public val api: ApiService,
) : ApiHelper()
