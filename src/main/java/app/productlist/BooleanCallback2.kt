package app.productlist

/**
 * Passes the received flag on to [callback].
 */
class BooleanCallback2(
    val callback: (Boolean) -> Unit
) : (Boolean) -> Unit by callback
