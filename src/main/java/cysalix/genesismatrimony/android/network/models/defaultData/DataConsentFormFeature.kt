package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * form_bool 1 shows the consent form before the app opens.
 */
data class DataConsentFormFeature(
    val form_bool: Int? = 0
) : Serializable
