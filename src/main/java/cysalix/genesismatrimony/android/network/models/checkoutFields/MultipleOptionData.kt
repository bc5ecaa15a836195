package cysalix.genesismatrimony.android.network.models.checkoutFields

/**
 * One option of a multi-select field; isSelected changes as the user ticks it.
 */
data class MultipleOptionData(
    val name: String,
    var isSelected: Boolean = false
) {
    /** The option's text, as the multi-select dialog reports it. */
    val optionName: String
        get() = name
}
