/*
 * Sign-up check reply: a numeric code, a status text and an optional untyped data payload.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class CheckSignUpResponse(
    var code:Int,
    var status:String,
    var data:Any?=null
)
