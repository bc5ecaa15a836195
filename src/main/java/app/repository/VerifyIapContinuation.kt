/*
 * Suspends on postIap, passing serviceId as its own argument while buildHeaders receives no
 * argument.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.iap.IAPModel

suspend fun VerifyIapContinuation(
    thisRef: ProductDetailsRepository,
    serviceId: String,
    body: IAPModel
) = thisRef.api.postIap(serviceId, thisRef.buildHeaders(), body)
