package cysalix.genesismatrimony.android.network.models.settings

/**
 * One store setting. value is usually a string ("yes", "no", a number as text) but some settings,
 * such as country lists, carry an array, so it is untyped. A setting with a choice of values (the
 * catalogue's default sort order) also lists the choices' labels in options.
 */
data class SettingsDataItem(
    val id: String = "",
    val value: Any = "",
    val options: SettingOptions = SettingOptions()
)
