/*
 * Holds a page's summary fields without content; all are required, and parent_id is an Int.
 */
package data.entities

import cysalix.genesismatrimony.android.network.models.commonModel.Title

data class PagesEntity(
    val page_id: String,
    val title: Title,
    val status: String,
    val parent_id: Int,
    val type: String,
    val slug: String
)
