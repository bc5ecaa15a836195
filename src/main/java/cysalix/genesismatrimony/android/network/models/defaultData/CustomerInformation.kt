package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * 1 shows the customer information step at checkout.
 */
data class CustomerInformation(
    val enable_customer_information_bool: Int? = 0
) : Serializable
