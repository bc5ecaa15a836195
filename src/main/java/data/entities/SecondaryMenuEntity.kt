package data.entities

import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenuItem

/**
 * A row of the secondary (custom) menu cache; the same columns as PrimaryMenuEntity, kept in the
 * secondary_menu table.
 */
data class SecondaryMenuEntity(
    @JvmField
    val menuId: String,
    @JvmField
    val title: String,
    @JvmField
    val type: String,
    @JvmField
    val `object`: String,
    @JvmField
    val objectId: String,
    @JvmField
    val postType: String,
    @JvmField
    val url: String,
    @JvmField
    val children: List<CustomMenuItem>
)
