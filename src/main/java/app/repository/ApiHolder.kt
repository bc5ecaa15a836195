/*
 * Carries an ApiService for callers and inherits whatever ApiHelper provides.
 */
package app.repository

import core.ApiHelper
import network.ApiService

public class ApiHolder(
  public val apiInterface: ApiService,
) : ApiHelper()
