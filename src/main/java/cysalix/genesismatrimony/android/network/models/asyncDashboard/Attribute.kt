/*
 * Product attribute model with its options, slugs and terms.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

/**
 * defaultSelectedValue is the only mutable field and starts as an empty string.
 */
data class Attribute(
    val id: Int,
    val name: Any,
    val option: String,
    val options: List<String>,
    val options_slugs: List<String>,
    val position: Int,
    val slug: String,
    val terms: List<Term>,
    val variation: Boolean,
    val visible: Boolean,
    var defaultSelectedValue: String = "" // User can modify this value
)
