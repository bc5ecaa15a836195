/*
 * Holds a rendered string and a protected flag, and both must be passed to the constructor.
 */
package cysalix.genesismatrimony.android.network.models.commonModel

data class Content(
    val `protected`: Boolean,
    val rendered: String
)
