/*
 * Holds a single nullable notification string, empty unless one is given.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class PushNotification(
    val notification: String? = ""
)
