package handler

import cysalix.genesismatrimony.android.network.models.facebook.FacebookLogin

/** Receives the Facebook profile that FacebookLoginCallback fetched for the activity's login screen. */
interface ProgressHandler {
    fun onFacebookLogin(facebookLogin: FacebookLogin)
}
