package app.repository

/**
 * Suspends on getDefaultData for url, rebuilding headers with thisRef.buildHeaders on every call.
 */
suspend fun DefaultDataContinuation(thisRef: DefaultErrorRepository, url: String) =
    thisRef.api.getDefaultData(url, thisRef.buildHeaders())
