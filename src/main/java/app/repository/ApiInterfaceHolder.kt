/*
 * Pairs an ApiService, exposed as apiInterface, with ApiHelper's inherited members.
 */
package app.repository

import core.ApiHelper
import network.ApiService

public class ApiInterfaceHolder(
  public val apiInterface: ApiService,
) : ApiHelper()
