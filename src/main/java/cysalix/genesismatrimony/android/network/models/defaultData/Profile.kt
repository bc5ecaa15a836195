/*
 * Holds a single nullable profile string, empty unless one is given.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class Profile (
    val profile: String? = ""
)
