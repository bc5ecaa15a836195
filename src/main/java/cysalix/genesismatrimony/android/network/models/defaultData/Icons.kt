/*
 * Holds icon directory paths; only default has a non-empty fallback, which IconObject.getIcon
 * reads.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class Icons(
    val light: String? = "",
    val regular: String? = "",
    val bold: String? = "",
    val flaticon: String? = "",
    val default: String? = "/assets/icons/default/128x128"
)
