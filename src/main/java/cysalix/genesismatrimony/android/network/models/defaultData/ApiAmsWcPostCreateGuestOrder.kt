/*
 * Resolves the URL for creating a guest order. The v2 base URL is chosen only when
 * AppConfig.apiV2Enabled is true and v2_status is exactly 1.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import app.theme2.AppConfig

import java.io.Serializable

data class ApiAmsWcPostCreateGuestOrder(
    val v1_route: String = "",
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
                    // v1_route cannot be null, so ifEmpty swaps a blank route for "createorder".
                    // For example, v1_route "" gives apiV2BaseUrl + "/createorder".
                    return AppConfig.apiV2BaseUrl + "/" + (v1_route.ifEmpty { "createorder" })
                }
            }
        }
        return AppConfig.apiV1BaseUrl + "/" + (v1_route.ifEmpty { "createorder" })
    }
}
