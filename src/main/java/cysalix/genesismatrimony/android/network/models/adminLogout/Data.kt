/*
 * Payload of the admin logout response, holding a list of check strings.
 */
package cysalix.genesismatrimony.android.network.models.adminLogout

data class Data(val check:List<String>)
