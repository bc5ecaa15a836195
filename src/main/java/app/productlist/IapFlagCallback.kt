package app.productlist

import app.logging.Logger

/**
 * Logs the in-app-purchase flag, then passes it on to [callback].
 */
class IapFlagCallback(
    val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    /**
     * The flag is logged before the callback runs, so it is recorded even if the callback throws.
     */
    override fun invoke(value: Boolean) {
        Logger.log("ValueOfIsIAP", value.toString())
        callback(value)
    }
}
