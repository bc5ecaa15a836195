/*
 * Has the same shape as Content, but defaults to not protected and an empty rendered string.
 */
package cysalix.genesismatrimony.android.network.models.commonModel

data class Excerpt(
    val `protected`: Boolean=false,
    val rendered: String=""
)
