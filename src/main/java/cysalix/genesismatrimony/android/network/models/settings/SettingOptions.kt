package cysalix.genesismatrimony.android.network.models.settings

import com.google.gson.annotations.SerializedName

/**
 * The labels of a setting's choices, keyed by choice; only the catalogue sort order
 * (woocommerce_default_catalog_orderby) has them. A choice the store does not offer is null.
 */
data class SettingOptions(
    val menu_order: String? = null,
    val popularity: String? = null,
    val rating: String? = null,
    val date: String? = null,
    val price: String? = null,
    @SerializedName("price-desc")
    val price_desc: String? = null
)
