/*
 * Holds one product image's alt text, creation and modification timestamps, id, name and src,
 * medium and thumbnail strings; only isSelected is mutable and starts false.
 */
package cysalix.genesismatrimony.android.network.models.productDetail

data class Image(
    val alt: String,
    val date_created: String,
    val date_created_gmt: String,
    val date_modified: String,
    val date_modified_gmt: String,
    val id: Int,
    val medium: String,
    val name: String,
    val src: String,
    val thumbnail: String,
    var isSelected: Boolean = false
)
