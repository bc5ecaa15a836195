/*
 * Holds one non-null background string, which defaults to empty when omitted.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class Consent(
    val background: String = ""
)
