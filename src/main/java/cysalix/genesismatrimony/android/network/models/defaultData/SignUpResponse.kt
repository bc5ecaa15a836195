/*
 * Code and status must be supplied; token defaults to a fresh Token.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class SignUpResponse(
    var code: Int,
    var status: String,
    var token: Token? = Token()
)
