/*
 * Response model that carries only a numeric code.
 */
package cysalix.genesismatrimony.android.network.models.adminLogout

data class EmptyClass(val code:Int)
