/*
 * Serializable route config whose apiUrl picks the v2 or v1 base URL and appends a route, with
 * "custom-posts" as the fallback when v1_route is null.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import app.theme2.AppConfig
import java.io.Serializable

data class ApiAmsWcGetPages(
    val v1_route: String? = null,
    val v1_status: Int? = 0,
    val v2_route: String = "",
    val v2_status: Int? = 0
) : Serializable {
    val apiUrl: String get() {
        // Only a null v1_route triggers the fallback; an empty v1_route yields a URL ending in a
        // bare slash.
        val route = v1_route ?: "custom-posts"

        // Throws on a null v2_status, but only when AppConfig.apiV2Enabled is true.
        return if (AppConfig.apiV2Enabled && v2_status!! == 1) {
            // Example: v2 enabled, v2_status 1, v2_route empty and v1_route null gives
            // apiV2BaseUrl/custom-posts.
            if (v2_route.isNotEmpty()) {
                "${AppConfig.apiV2BaseUrl}/$v2_route"
            } else {
                "${AppConfig.apiV2BaseUrl}/$route"
            }
        } else {
            "${AppConfig.apiV1BaseUrl}/$route"
        }
    }
}
