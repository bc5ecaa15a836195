/*
 * Carries the v1 and v2 route and status values for cancelling an order, with no URL logic.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

data class ApiAmsWcPostCancelOrder(
    val v1_route: String? = "",
    val v1_status: Int? = 0,
    val v2_route: String? = "",
    val v2_status: String? = ""
) : Serializable
