/*
 * Serializable model pairing nullable v1 and v2 route strings with integer statuses, defaulting to
 * empty and zero.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class ApiAmsWcGetOrderPaymentUrl(
    val v1_route: String? = "",
    val v1_status: Int? = 0,
    val v2_route: String? = "",
    val v2_status: Int? = 0
) : Serializable
