/*
 * Fetches the custom page list for an endpoint, sending headers built without a token.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.customApi.pages.CustomPageList


suspend fun BlogCategoryRepository.getCustomPageList(endPoint: String): CustomPageList {
    return apiInterface.getCustomPageList(endPoint, buildHeaders())
}
