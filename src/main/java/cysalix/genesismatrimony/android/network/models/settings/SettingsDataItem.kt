package cysalix.genesismatrimony.android.network.models.settings

/**
 * One store setting. value is usually a string ("yes", "no", a number as text) but some settings,
 * such as country lists, carry an array, so it is untyped.
 */
data class SettingsDataItem(
    val id: String = "",
    val value: Any = ""
)
