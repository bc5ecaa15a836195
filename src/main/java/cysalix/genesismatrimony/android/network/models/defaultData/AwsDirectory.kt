package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Folders under aws_url where icons, app icons, country flags and login images are kept. Paths
 * are appended to aws_url with a "/" between.
 */
data class AwsDirectory(
    val icons: Icons? = Icons(),
    val appIcon: AppIcons? = AppIcons(),
    val countriesFlagUrl: CountriesFlagUrl? = CountriesFlagUrl(),
    val loginRegister: LoginRegister? = LoginRegister()
) : Serializable
