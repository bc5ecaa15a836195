// Stand-in for the base library's AMSLoginListener, written from the app's calls.
package com.obvomex.baselibrary.amslogin

/** What an AMSLoginView asks of the app: check an email, log in or sign up, open pages, Facebook login, or go on as a guest. */
interface AMSLoginListener {
    fun verifyUser(email: String)
    fun loginWithEmail(email: String, password: String)
    fun signUpWithEmail(email: String, password: String)
    /** Opens the forgot-password screen. */
    fun openRegisterScreen()
    fun openTermsScreen()
    fun startFacebookLogin()
    fun navigateToHome()
    /** A hook the app implements; this stand-in never calls it. */
    fun onEmptyCallback() {}
}
