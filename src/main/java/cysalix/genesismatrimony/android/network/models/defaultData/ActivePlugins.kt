package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * An active plugin of the store, named by its main file, e.g.
 * "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php".
 */
data class ActivePlugins(
    val plugin: String? = null
) : Serializable
