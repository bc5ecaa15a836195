/*
 * Builds the login endpoint URL from route and status fields. The v2 base URL is used only when
 * AppConfig.apiV2Enabled is true and v2_status equals 1; otherwise the v1 base URL is used.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import app.theme2.AppConfig

import java.io.Serializable

data class ApiAmsWcLogin(
    val v1_route: String? = null,
    val v1_status: Int? = 0,

    val v2_route: String = "",
    val v2_status: Int? = 0
) : Serializable {

    val apiUrl: String get() {
        if (AppConfig.apiV2Enabled) {
            val isVersionTwoActive = v2_status?.equals(1)
            if (isVersionTwoActive!!) {
                val v2endPoint = v2_route.isNotEmpty()
                if (v2endPoint) {
                    return AppConfig.apiV2BaseUrl + "/" + v2_route
                } else {
                    // With v2 active but v2_route empty, the v1 route is sent to the v2 base URL,
                    // and a null v1_route becomes "login".
                    return AppConfig.apiV2BaseUrl + "/" + (v1_route ?: "login")
                }
            }
        }
        return AppConfig.apiV1BaseUrl + "/" + (v1_route ?: "login")

    }
}
