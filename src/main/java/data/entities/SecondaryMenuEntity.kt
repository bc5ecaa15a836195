package data.entities

import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenuItem

/**
 * A row of the secondary (custom) menu cache; the same columns as PrimaryMenuEntity, kept in the
 * secondary_menu table.
 */
data class SecondaryMenuEntity(
    val menuId: String,
    val title: String,
    val type: String,
    val `object`: String,
    val objectId: String,
    val postType: String,
    val url: String,
    val children: List<CustomMenuItem>
)
