package app.repository

/**
 * Loads the dashboard data in one request.
 * param        url                    string       endpoint of the request
 */
suspend fun SplashRepositoryImpl.getAsyncDashboard(url: String) = api.getDashboard(url, buildHeaders())
