/*
 * Groups the ApiService, an optional database and an optional NetworkChecker for call classes such
 * as DetailsRelatedPostsCall.
 */
package app.repository

import cysalix.genesismatrimony.android.base.AppDatabase
import network.ApiService
import network.NetworkChecker
import core.ApiHelper

class DetailsRepositoryImpl(
    val apiInterface: ApiService,
    val database: AppDatabase?,
    val cache: NetworkChecker?,
) : ApiHelper()
