package app.repository

import core.ApiHelper
import network.ApiService

/**
 * Service holder for page and post fetches.
 */
public class WebviewRepository(
  public val apiInterface: ApiService,
) : ApiHelper()
