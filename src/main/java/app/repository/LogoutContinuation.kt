/*
 * Suspends on deleteLogout with headers from buildMyAppsHeaders(thisRef), sending no body or
 * parameters.
 */
package app.repository

suspend fun LogoutContinuation(thisRef: MyAppsRepository) =
    thisRef.apiInterface.deleteLogout(buildMyAppsHeaders(thisRef))
