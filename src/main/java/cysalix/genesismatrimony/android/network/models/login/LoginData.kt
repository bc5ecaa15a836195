package cysalix.genesismatrimony.android.network.models.login

/**
 * The Authorization header is built as "token_type access_token". An empty access_token means no
 * usable login.
 */
data class LoginData(
    val token_type: String = "",
    val access_token: String = ""
)
