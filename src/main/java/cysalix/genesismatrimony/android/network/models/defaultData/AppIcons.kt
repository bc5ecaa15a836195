/*
 * Five nullable string fields, each keyed by a platform or image variant name.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

/**
 * Unlike AppData, AppDataHeader and AppIconScreen, this class does not implement Serializable.
 */
data class AppIcons(
    val Android: String? = "",
    val Crop: String? = "",
    val Display: String? = "",
    val Ios: String? = "",
    val Original: String? = ""
)
