package app.repository

import core.ApiHelper
import cysalix.genesismatrimony.android.base.AppDatabase
import network.ApiService
import network.NetworkChecker

/**
 * Database and cache may be null; callers must handle both being absent.
 */
class HomeRepository(apiInterface: ApiService, database: AppDatabase?, cache : NetworkChecker?) : ApiHelper() {

    val api = apiInterface
    val database = database
    val cache = cache
}
