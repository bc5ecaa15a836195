/*
 * Holds one nullable flag_url string, which defaults to empty when omitted.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class CountriesFlagUrl(
    val flag_url: String? = ""
)
