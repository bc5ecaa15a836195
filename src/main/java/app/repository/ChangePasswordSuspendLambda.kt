/*
 * Sends the change-password parameters through repository.api, with headers built from strBaseUrl.
 */
package app.repository

suspend fun changePassword(repository: ProfileRepository, endPoint: String, strBaseUrl: String, param: HashMap<String, String>) =
  repository.api.postChangePassword(endPoint,
    repository.buildHeaders(strBaseUrl), param)
