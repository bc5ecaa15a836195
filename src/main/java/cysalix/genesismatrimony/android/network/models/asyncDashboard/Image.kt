package cysalix.genesismatrimony.android.network.models.asyncDashboard

/**
 * An image of a product or post. A gallery image can also be made from a bare URL, which is then
 * used for every size. isSelected is UI state of the gallery strip, not part of the response.
 */
data class Image(
    val id: Int? = null,
    val src: String = "",
    val thumbnail: String = "",
    val medium: String = "",
    var isSelected: Boolean = false
) {
    constructor(imageSrc: String) : this(src = imageSrc, thumbnail = imageSrc, medium = imageSrc)
}
