package cysalix.genesismatrimony.android.network.models.defaultData

import config.AppConfig
import java.io.Serializable

data class ApiAmsWcGetPaymentGateways(
    val v1_route: String = "",
    val v1_status: Int? = 0,
    val v2_route: String = "",
    val v2_status: Int? = 0
) : Serializable {

    /**
     * With v2 enabled but v2_route empty, the v2 base still gets the v1 route or
     * "paymentgateways".
     */
    fun getApiUrl(): String {
        return if(AppConfig.useV2 && v2_status!!.toInt() == 1) {
            if (this.v2_route.isNotEmpty()) {
                "${AppConfig.baseUrlV2}/$v2_route"
            } else {
                "${AppConfig.baseUrlV2}/${v1_route.ifEmpty { "paymentgateways" }}"
            }
        } else {
            "${AppConfig.baseUrl}/${v1_route.ifEmpty { "paymentgateways" }}"
        }
    }
}
