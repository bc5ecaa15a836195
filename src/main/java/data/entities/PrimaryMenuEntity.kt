/*
 * Holds one menu entry and its child items.
 */
package data.entities

import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenuItem

data class PrimaryMenuEntity(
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
