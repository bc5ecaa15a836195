/*
 * Holds the API service, optional database and network checker that the page-loading extension
 * functions read.
 */
package app.repository

import cysalix.genesismatrimony.android.base.AppDatabase
import core.ApiHelper
import network.ApiService
import network.NetworkChecker

class CustomPageRepository(
    val apiInterface: ApiService,
    val database: AppDatabase?,
    val session: NetworkChecker?
) : ApiHelper()
