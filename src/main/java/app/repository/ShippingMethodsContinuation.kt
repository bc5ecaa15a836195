/*
 * Posts a shipping method model with token and built headers through the repository's
 * apiInterface.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodModel

suspend fun ShippingRepository.getShippingMethods(token: String,shippingModel: ShippingMethodModel) =
    apiInterface.postShippingMethods(token,buildHeaders(),shippingModel)
