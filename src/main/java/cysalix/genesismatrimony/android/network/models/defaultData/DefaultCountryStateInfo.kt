package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The store's default country (and state) preselected in address forms.
 */
data class DefaultCountryStateInfo(
    val default_country_info: DefaultCountryInfo = DefaultCountryInfo()
) : Serializable
