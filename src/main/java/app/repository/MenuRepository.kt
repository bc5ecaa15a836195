/*
 * Bundles the API, an optional database and an optional network checker for menu loading.
 */
package app.repository

import cysalix.genesismatrimony.android.base.AppDatabase
import network.ApiService
import network.NetworkChecker
import core.ApiHelper

class MenuRepository(val api: ApiService, val database: AppDatabase?, val cache: NetworkChecker?) : ApiHelper()
