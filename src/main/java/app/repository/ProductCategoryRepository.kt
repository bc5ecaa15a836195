/*
 * Carries the API service, optional database and optional network checker that getAllCategories
 * uses to choose between fetching, caching and offline reads.
 */
package app.repository

import core.ApiHelper
import cysalix.genesismatrimony.android.base.AppDatabase
import network.ApiService
import network.NetworkChecker

class ProductCategoryRepository(
    api: ApiService,
    database: AppDatabase?,
    cache: NetworkChecker?
) : ApiHelper() {

    val api = api
    val database: AppDatabase? = database
    val cache: NetworkChecker? = cache
}
