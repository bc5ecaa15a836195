/*
 * Suspends on getDashboard for url, with headers from thisRef's parameterless buildHeaders call.
 */
package app.repository

suspend fun AsyncDashboardContinuation2(
    thisRef: DefaultErrorRepository, url: String
) = thisRef.api.getDashboard(url, thisRef.buildHeaders())
