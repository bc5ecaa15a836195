/*
 * Wraps a DataConsentFormFeature and an integer status, defaulting to a fresh instance and zero.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class ConsentFormFeature(
    val data: DataConsentFormFeature? = DataConsentFormFeature(),
    val status: Int? = 0
)
