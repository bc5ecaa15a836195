/*
 * Holds the ApiService, optional database and optional NetworkChecker that PageListPaginatedCall
 * reads.
 */
package app.repository

import cysalix.genesismatrimony.android.base.AppDatabase
import network.ApiService
import network.NetworkChecker
import core.ApiHelper

class PageListRepositoryImpl(
    val api: ApiService,
    val database: AppDatabase?,
    val cache: NetworkChecker?,
) : ApiHelper()
