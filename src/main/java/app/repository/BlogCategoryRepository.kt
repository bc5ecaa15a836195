/*
 * Pairs an API service with an optional database and network checker, and inherits ApiHelper's
 * header building.
 */
package app.repository

import cysalix.genesismatrimony.android.base.AppDatabase
import core.ApiHelper
import network.ApiService
import network.NetworkChecker

class BlogCategoryRepository(
    val apiInterface: ApiService,
    val database: AppDatabase?,
    val session: NetworkChecker?
) : ApiHelper()
