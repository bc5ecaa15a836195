package cysalix.genesismatrimony.android.network.models.defaultData

import app.theme2.AppConfig
import java.io.Serializable

data class ApiAmsWcGetOrders(
    val v1_route: String = "",
    val v1_status: Int? = 0,
    val v2_route: String = "",
    val v2_status: Int? = 0
) : Serializable {

    /**
     * The v2 base is used only when AppConfig.apiV2Enabled is on and v2_status is exactly 1; otherwise
     * the v1 base with "orders" as the fallback route.
     */
    val apiUrl: String get() {
        // A null v2_status throws here when useV2 is on; when useV2 is off, && short-circuits and
        // it is never read.
        return if(AppConfig.apiV2Enabled && v2_status!!.toInt() == 1) {
            if (this.v2_route.isNotEmpty()) {
                "${AppConfig.apiV2BaseUrl}/$v2_route"
            } else {
                "${AppConfig.apiV2BaseUrl}/${v1_route.ifEmpty { "orders" }}"
            }
        } else {
            "${AppConfig.apiV1BaseUrl}/${v1_route.ifEmpty { "orders" }}"
        }
    }
}
