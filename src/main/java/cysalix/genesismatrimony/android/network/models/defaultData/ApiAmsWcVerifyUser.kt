package cysalix.genesismatrimony.android.network.models.defaultData

import app.theme2.AppConfig
import java.io.Serializable

/**
 * Route of the api_ams_wc_verify_user endpoint, as sent in api_version_info.
 */
data class ApiAmsWcVerifyUser(
    val v1_route: String = "",
    val v1_status: Int? = 0,
    val v2_route: String = "",
    val v2_status: Int? = 0
) : Serializable {

    /**
     * The v2 base is used only when AppConfig.apiV2Enabled is on and v2_status is 1, with v2_route or,
     * when that is empty, v1_route. Otherwise the v1 base with v1_route.
     */
    val apiUrl: String
        get() = if (AppConfig.apiV2Enabled && v2_status == 1) {
            "${AppConfig.apiV2BaseUrl}/${v2_route.ifEmpty { v1_route }}"
        } else {
            "${AppConfig.apiV1BaseUrl}/$v1_route"
        }
}
