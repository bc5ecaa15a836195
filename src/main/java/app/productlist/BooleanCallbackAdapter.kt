/*
 * Wraps a (Boolean) -> Unit callback as a Function1 and forwards each value to it unchanged.
 */
package app.productlist

class BooleanCallbackAdapter(
    val callback: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(state: Boolean) {
        callback.invoke(state)
    }
}
