/*
 * Sends a login body of string values to the path with buildHeaders() headers.
 */
package app.repository

suspend fun LoginRepository.userLogin(path: String, body: HashMap<String, String>) =
        apiInterface.postLogin(path,buildHeaders(),body)
