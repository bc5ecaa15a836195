/*
 * Suspends while posting params to postUserApp with headers from buildMyAppsHeaders(thisRef).
 */
package app.repository

suspend fun AppsFetchContinuation(
    thisRef: MyAppsRepository, params: kotlin.collections.HashMap<String, Any>
) = thisRef.apiInterface.postUserApp(buildMyAppsHeaders(thisRef), params)
