/*
 * Keeps untyped entries for each of four image sizes; each list is nullable but defaults to empty
 * when not passed.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class FeaturedImageSource(
    val landscape: List<Any>? = emptyList(),
    val medium: List<Any>? = emptyList(),
    val list: List<Any>? = emptyList(),
    val full: List<Any>? = emptyList()
)
