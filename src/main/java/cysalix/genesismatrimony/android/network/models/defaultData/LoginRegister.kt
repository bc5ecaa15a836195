/*
 * Groups a LoginBackground and a LoginLogo, each defaulting to an empty instance.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class LoginRegister ( val LoginBackground : LoginBackground? = LoginBackground(), val LoginLogo: LoginLogo? = LoginLogo())
