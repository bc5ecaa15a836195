package app.repository

/**
 * Gets the user auth cookies.
 * param url                         string      endpoint of the request
 * param apiKey                      string      key passed to the request headers
 */
suspend fun ApiRepositoryBase.getUserAuthCookies(url: String, apiKey: String) =
    apiInterface.getAuthCookies(url, buildHeaders(apiKey))
