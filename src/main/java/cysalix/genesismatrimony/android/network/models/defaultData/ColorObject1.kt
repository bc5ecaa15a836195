package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Pairs a nullable AppData, which defaults to a new AppData(), with a nullable portal_data string.
 */
data class ColorObject1(
    val app_data: AppData? = AppData(),
    val portal_data: String? = ""
) : Serializable
