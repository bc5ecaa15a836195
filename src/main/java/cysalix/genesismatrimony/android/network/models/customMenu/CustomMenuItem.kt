package cysalix.genesismatrimony.android.network.models.customMenu

/**
 * A menu item. object is the linked object's type (page, category ...) and object_id its id as
 * text; children holds the sub-items.
 */
data class CustomMenuItem(
    val ID: Int = 0,
    val title: String = "",
    val type: String = "",
    val `object`: String = "",
    val object_id: String = "",
    val url: String = "",
    val post_type: String = "",
    val children: List<CustomMenuItem> = emptyList()
)
