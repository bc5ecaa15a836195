/*
 * Response model for an admin logout call: code, data, status and token list.
 */
package cysalix.genesismatrimony.android.network.models.adminLogout

data class AdminLogoutData(val code:Int,val data: Data,val status:String,val token:List<Any>)
