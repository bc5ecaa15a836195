package data.entities

import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenuItem

/**
 * `object` is backticked because object is a Kotlin keyword. children holds CustomMenuItem values,
 * not nested PrimaryMenuEntity.
 */
data class PrimaryMenuEntity(
    val menuId: String,
    val title: String,
    val type: String,
    val `object`: String,
    val objectId: String,
    val postType: String,
    val url: String,
    val children: List<CustomMenuItem>
)
