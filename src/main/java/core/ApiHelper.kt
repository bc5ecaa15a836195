/*
 * Builds the shared request headers and wraps suspending network calls so that each outcome comes
 * back as a Result instead of a thrown exception. Repositories extend ApiHelper. The companion
 * object is itself an ApiHelper, so other code can reach the same two methods. Callers typically
 * pass the output of buildHeaders into a request and run that request through safeApiCall.
 */
package core

import app.config.AppCredentials
import app.logging.Logger
import android.util.Log
import com.google.gson.Gson
import cysalix.genesismatrimony.android.network.response.ErrorBody
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.Result
import retrofit2.HttpException

abstract class ApiHelper {
    /** Lets code outside a repository call buildHeaders and safeApiCall as ApiHelper.x. */
    companion object : ApiHelper()

    /**
     * Returns a new map on every call. The fixed entries and the AppCredentials values are always
     * present. The demo header appears only when isDemo is set. Authorization and client_id appear
     * only for non-empty arguments, so the empty defaults leave them out.
     */
    fun buildHeaders(
        authorizationToken: String = "",
        clientId: String = ""
    ): HashMap<String, String> {
        val response = HashMap<String, String>()
        response["Content-Type"] = "application/json"
        response["Accept"] = "application/json"
        response["X-App-Device-Type"] = "Android"
        response["X-App-Ver"] = "2.0.11"
        response["X-App-Code-Ver"] = "2.1.22"
        response["UDID"] = AppCredentials.androidId
        response["AmsClientID"] = AppCredentials.clientId
        response["AmsClientSecret"] = AppCredentials.clientSecret
        if (AppCredentials.isDemo)
            response["X-App-Demo-Token"] = "DEMO_TOKEN_PLACEHOLDER"
        if (authorizationToken.isNotEmpty())
            response["Authorization"] = authorizationToken
        if (clientId.isNotEmpty())
            response["client_id"] = clientId
        return response
    }

    suspend fun <T> safeApiCall(
        apiCall: suspend () -> T
    ): Result<T> {
        // Runs the call on Dispatchers.IO, so callers may start safeApiCall from the main thread.
        return withContext(Dispatchers.IO) {

            try {
                Result.Success(apiCall())
            } catch (e: Throwable) {
                e.printStackTrace()
                Log.d("Some tag", Log.getStackTraceString(e.cause))
                // An HTTP error keeps its status code and the error body parsed as ErrorBody. If
                // that body cannot be read or parsed, both are dropped. Only a
                // SocketTimeoutException sets the first Failure argument to true.
                if (e is HttpException) {
                    try {
                        val body = e.response()?.errorBody()!!
                        val gson = Gson()
                        val errorParser = gson.fromJson(body.charStream(), ErrorBody::class.java)
                        Result.Failure(false, e.code(), errorParser)
                    } catch (ex: Exception) {
                        Logger.log("----->", e.toString())
                        Result.Failure(false, null, null)
                    }
                } else if (e is SocketTimeoutException) {
                    Result.Failure(true, null, null)
                } else {
                    Logger.log("BaseRepository------>", e.toString())
                    Result.Failure(false, null, null)
                }
            }
        }
    }
}
