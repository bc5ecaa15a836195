package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The store's social profile URLs; an empty or null link is not shown. The Pinterest key is
 * spelled "pintrest".
 */
data class AppSocialLinks(
    val facebook: String? = null,
    val twitter: String? = null,
    val instagram: String? = null,
    val linkedin: String? = null,
    val youtube: String? = null,
    val pintrest: String? = null,
    val tumblr: String? = null,
    val google: String? = null
) : Serializable
