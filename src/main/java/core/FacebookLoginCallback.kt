/*
 * Handles the outcome of a Facebook login. Errors and cancellation are only logged. On success, an
 * asynchronous Graph "me" request fetches the id, name and email. The nested profile callback
 * copies those fields and the access token into a FacebookLogin and passes it to the activity's
 * progressHandler.
 */
package core

import app.logging.Logger
import android.os.Bundle
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.models.facebook.FacebookLogin
import org.json.JSONException
import org.json.JSONObject

class FacebookLoginCallback(private val activity: BaseActivity) : FacebookCallback<LoginResult> {

    override fun onError(exception: FacebookException) {
        Logger.log("LoginScreen", "----onError: ${exception.message}")
    }

    override fun onSuccess(loginResult: LoginResult) {
        Logger.log("LoginScreen", "---onSuccess")
        val callback = FacebookProfileCallback(loginResult, activity)
        val request = GraphRequest.newMeRequest(loginResult.accessToken, callback)
        val parameters = Bundle()
        // Requests exactly the fields that FacebookProfileCallback reads.
        parameters.putString("fields", "id, name, email")
        request.parameters = parameters
        request.executeAsync()
    }

    override fun onCancel() {
        Logger.log("LoginScreen", "---onCancel")
    }

    class FacebookProfileCallback(private val loginResult: LoginResult,
        private val activity: BaseActivity) : GraphRequest.GraphJSONObjectCallback {
        override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
            // A null result is dropped silently. getString throws JSONException when a field is
            // absent, for example if the profile returns no email, and in that case no
            // FacebookLogin is delivered.
            if (jsonObject != null) {
                try {
                    val username = jsonObject.getString("name")
                    val email = jsonObject.getString("email")
                    val id = jsonObject.getString("id")
                    val facebookLogin = FacebookLogin()
                    facebookLogin.email = email
                    facebookLogin.username = username
                    facebookLogin.id = id
                    facebookLogin.token = loginResult.accessToken.token
                    // Skipped entirely when progressHandler is null.
                    activity.progressHandler?.onFacebookLogin(facebookLogin)
                    Logger.log("fbResponseData", response.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                }
            }
        }
    }


}
