/*
 * Serializable route config whose apiUrl builds the payment gateway endpoint on the v2 or v1 base
 * URL, defaulting the route to "paymentgateways".
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import app.theme2.AppConfig
import java.io.Serializable

data class ApiAmsWcGetPaymentGateways(
    val v1_route: String = "",
    val v1_status: Int? = 0,
    val v2_route: String = "",
    val v2_status: Int? = 0
) : Serializable {

    val apiUrl: String get() {
        // A null v2_status throws only when apiV2Enabled is true, since && evaluates the flag
        // first.
        return if(AppConfig.apiV2Enabled && v2_status!!.toInt() == 1) {
            // An empty v2_route falls back to v1_route on the v2 base, and then to
            // "paymentgateways".
            if (this.v2_route.isNotEmpty()) {
                "${AppConfig.apiV2BaseUrl}/$v2_route"
            } else {
                "${AppConfig.apiV2BaseUrl}/${v1_route.ifEmpty { "paymentgateways" }}"
            }
        } else {
            "${AppConfig.apiV1BaseUrl}/${v1_route.ifEmpty { "paymentgateways" }}"
        }
    }
}
