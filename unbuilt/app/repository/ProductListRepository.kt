package app.repository

import core.ApiHelper
import network.ApiService

/**
 * Service holder for product and wish-list calls.
 */
public class ProductListRepository(
  public val apiInterface: ApiService,
) : ApiHelper()
