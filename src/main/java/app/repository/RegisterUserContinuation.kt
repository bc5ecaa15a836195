/*
 * Registers an account from an email and password. Every other field is sent blank except
 * register_type, which is always the string "0".
 */
package app.repository

suspend fun LoginRepository.registerUser(sub_url: String, email: String, password: String) =
    apiInterface.postLoginData(sub_url, buildHeaders(), hashMapOf<String, Any>(
        "email" to email,
        "password" to password,
        "first_name" to "",
        "last_name" to "",
        "register_type" to "0",
        "social_access_token" to "",
        "social_id" to "",
        "phone" to ""
    ))
