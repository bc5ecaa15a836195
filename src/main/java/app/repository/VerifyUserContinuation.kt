/*
 * Verifies a user by posting a one-entry map whose only key is username.
 */
package app.repository

import java.util.HashMap

suspend fun LoginRepository.verifyUser(token: String, username: String) =
    apiInterface.postVerifyUser(token,buildHeaders(), HashMap<String, String>().apply {
        put("username",username)
    })
