package cysalix.genesismatrimony.android.network.models.forgotPassword

/**
 * message is shown to the user as it comes from the server.
 */
data class ForgotPasswordData(
    val message: String = ""
)
