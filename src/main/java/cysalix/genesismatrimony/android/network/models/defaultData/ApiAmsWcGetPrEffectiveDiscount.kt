/*
 * Serializable route config whose apiUrl resolves the points-rewards effective-discount endpoint
 * on the v2 or v1 base URL.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import app.theme2.AppConfig
import java.io.Serializable

data class ApiAmsWcGetPrEffectiveDiscount(
    val v1_route: String = "",
    val v1_status: Int? = 0,
    val v2_route: String = "",
    val v2_status: Int? = 0
) : Serializable {

    val apiUrl: String get() {
        // The v2 base is used only when apiV2Enabled is true and v2_status is exactly 1, so a
        // status of 0 or 2 uses the v1 base.
        return if(AppConfig.apiV2Enabled && v2_status!!.toInt() == 1) {
            // Example: v2 enabled, status 1 and both routes empty gives
            // apiV2BaseUrl/wc-points-rewards-effective-discount.
            if (this.v2_route.isNotEmpty()) {
                "${AppConfig.apiV2BaseUrl}/$v2_route"
            } else {
                "${AppConfig.apiV2BaseUrl}/${v1_route.ifEmpty { "wc-points-rewards-effective-discount" }}"
            }
        } else {
            "${AppConfig.apiV1BaseUrl}/${v1_route.ifEmpty { "wc-points-rewards-effective-discount" }}"
        }
    }
}
