/*
 * Holds two nullable strings that default to empty when omitted.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class LoginBackground( val Background:String? = "", val Original:String? = "")
