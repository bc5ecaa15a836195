/*
 * Holds name and label defaulting to empty, a nullable value of any type, and optional options.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

import java.util.ArrayList

data class CommonAttributeData(
    val name: String = "",
    val label: String = "",
    val value: Any? = null,
    val options: ArrayList<String>? = null
)
