/*
 * Wraps a Boolean lambda as a Function1 and forwards each call to it unchanged.
 */
package app.productlist

class BooleanCallback(
    private val callback: (Boolean) -> Unit
) : Function1<Boolean, Unit> {

    override fun invoke(flag: Boolean) {
        callback(flag)
    }
}
